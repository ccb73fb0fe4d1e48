/*
 * Stand-in for the DynamicJava interpreter interface (koala.dynamicjava), which no package
 * registry here serves. Only the member swing/JConsole calls.
 */
package koala.dynamicjava.interpreter;

import java.io.Reader;

public interface Interpreter
{
    /**
     * Interprets the Java statements read from the reader.
     *
     * @param reader the statements
     * @param name the name of the source, used in messages
     * @return the value of the last statement
     * @throws Exception the error the statements raised
     */
    Object interpret(Reader reader, String name) throws Exception;
}
