// Stand-in for com.facebook.share.Sharer of the Facebook SDK's facebook-share (not served).
package com.facebook.share;

public interface Sharer {

    /** A completed share: the id of the post it made, when the app reports one. */
    final class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        public String getPostId() {
            return postId;
        }
    }
}
