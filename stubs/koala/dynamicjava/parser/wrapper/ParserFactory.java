/*
 * Stand-in for the DynamicJava parser factory type (koala.dynamicjava), which no package registry
 * here serves. BeanShell parses for TreeInterpreter, so it has no members.
 */
package koala.dynamicjava.parser.wrapper;

public interface ParserFactory
{
}
