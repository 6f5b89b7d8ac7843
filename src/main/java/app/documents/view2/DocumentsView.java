/*
 * Interface with no methods, used as the documents presenter's proxy target type.
 */
package app.documents.view2;

public interface DocumentsView {
}
