/*
 * Stand-in for the DynamicJava tree interpreter (koala.dynamicjava), which no package registry
 * here serves: hands each interpret call to BeanShell, keeping declared variables and imports
 * between calls.
 */
package koala.dynamicjava.interpreter;

import java.io.Reader;

import koala.dynamicjava.parser.wrapper.ParserFactory;

public class TreeInterpreter implements Interpreter
{
    private final bsh.Interpreter interpreter = new bsh.Interpreter();

    public TreeInterpreter(ParserFactory parserFactory)
    {
    }

    public Object interpret(Reader reader, String name) throws Exception
    {
        return interpreter.eval(reader, interpreter.getNameSpace(), name);
    }
}
