/*
 * Stand-in for the DynamicJava JavaCC parser factory (koala.dynamicjava), which no package
 * registry here serves. BeanShell parses for TreeInterpreter, so it has no members.
 */
package koala.dynamicjava.parser.wrapper;

public class JavaCCParserFactory implements ParserFactory
{
}
