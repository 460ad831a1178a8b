/*
 * Holds entity names without their surrounding & and ;, along with the prefix for hexadecimal
 * character references. Implementing classes such as CharData can refer to these constants
 * unqualified.
 */
package garroRio;

public interface XmlEntities {
    /**
     * & 
     */
    char[] amp = {
        'a', 'm', 'p'
    };
    /**
     * ' 
     */
    char[] apos = {
        'a', 'p', 'o', 's'
    };
    /**
     * " 
     */
    char[] quot = {
        'q', 'u', 'o', 't'
    };
    /**
     * > 
     */
    char[] gt = {
        'g', 't'
    };
    /**
     * < 
     */
    char[] lt = {
        'l', 't'
    };
    /**
     * xhtml soft hypen. 
     */
    char[] shy = {
        's', 'h', 'y'
    };
    /**
     * Prefix of a hexadecimal character reference.
     */
    char[] hexPrefix = {
        '#', 'x'
    };
}
