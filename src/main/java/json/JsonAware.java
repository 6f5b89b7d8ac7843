/*
 * Empty marker interface; readArray accepts any implementation as an element.
 */
package json;

public interface JsonAware {
}
