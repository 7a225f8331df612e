package com.briterex.video.author.ui;

import com.briterex.video.user.Author;

/**
 * Callbacks for loading an author: a follow result with the author's uid, and the loaded Author.
 */
public interface AuthorLoadListener {
    void onAuthorResult(boolean followed, String uid);
    void onAuthorLoaded(Author author);

}
