/*
 * Immutable named URL, both parts required non-null at construction, with value equality over name
 * and url.
 */
package app.payments.model;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class Link implements Serializable {
	public final String name;
	public final String url;

	public Link(String name, String url) {
		// These Kotlin parameter checks throw when either argument is null.
		Intrinsics.checkNotNullParameter(name, "name");
		Intrinsics.checkNotNullParameter(url, "url");
		this.name = name;
		this.url = url;
	}

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Link) {
                Link that = (Link)other;
                if (Intrinsics.areEqual(this.name, that.name) && Intrinsics.areEqual(this.url, that.url)) {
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
        int nameHash;
        // Java deserialization bypasses the constructor, so null fields can still appear and hash
        // as 0.
        if (this.name != null) {
            nameHash = this.name.hashCode();
        } else {
            nameHash = 0;
        }

        int urlHash;
        if (this.url != null) {
            urlHash = this.url.hashCode();
        } else {
            urlHash = 0;
        }

        // Example: name "a" (hash 97) and url "b" (hash 98) give 97*31+98 = 3105.
        return nameHash * 31 + urlHash;
    }

    @Override
    public String toString() {
        return "Link(name=" + this.name + ", url=" + this.url + ")";
    }
}
