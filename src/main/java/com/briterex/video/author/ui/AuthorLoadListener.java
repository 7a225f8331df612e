package com.briterex.video.author.ui;

import com.briterex.video.user.Author;

/**
 * Callbacks for loading an author: a success flag with a message, and the loaded Author.
 */
public interface AuthorLoadListener {
    void onAuthorResult(boolean succ, String msg);
    void onAuthorLoaded(Author author);

}
