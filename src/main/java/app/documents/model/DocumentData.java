/*
 * Immutable, serializable pair of a document URL and a document name. It rejects null arguments
 * and compares by value.
 */
package app.documents.model;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class DocumentData implements Serializable {

    public final String url;
    public final String documentName;

    public DocumentData(String url, String documentName) {
        // Kotlin's runtime check throws an exception on a null argument, so both fields are
        // non-null once construction finishes.
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(documentName, "documentName");
        this.url = url;
        this.documentName = documentName;
    }

    @Override
    public boolean equals(Object other) {
        // The identity check short-circuits the case of comparing an object with itself. Otherwise
        // both fields must match, compared with Kotlin's null-tolerant equality.
        if (this != other) {
            if (other instanceof DocumentData) {
                DocumentData data = (DocumentData)other;
                if (Intrinsics.areEqual(this.url, data.url) && Intrinsics.areEqual(this.documentName, data.documentName)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String value = this.url;
        int urlHash = value != null ? value.hashCode() : 0;
        // The result is 31 times the URL hash plus the name hash, so two objects that are equal
        // always hash alike, as HashMap and HashSet require.
        int result = urlHash * 31;
        value = this.documentName;
        int nameHash = value != null ? value.hashCode() : 0;
        return result + nameHash;
    }

    @Override
    public String toString() {
        return "DocumentDataObject(url=" + this.url + ", documentName=" + this.documentName + ")";
    }
}
