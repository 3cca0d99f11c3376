/*
 * Immutable wrapper around one TaggedWrapper, fixed at construction and read through the public
 * content field.
 */
package content;

import app.wrapper.TaggedWrapper;

/**
 * Holds the content that ContentBuilder.build() produced.
 */
public final class ContentResult {
    public final TaggedWrapper content;

    public ContentResult(TaggedWrapper content) {
        this.content = content;
    }
}
