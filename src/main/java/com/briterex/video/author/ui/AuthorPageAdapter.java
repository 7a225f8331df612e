/*
 * Supplies the two pages of an author screen, AuthorFragment first and AuthorTinyVideoFragment
 * second, both built from the author id, source tag and Author given at construction. As a state
 * pager adapter it may destroy off-screen page fragments and save their state.
 */
package com.briterex.video.author.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.briterex.video.author.fragment.AuthorFragment;
import com.briterex.video.author.fragment.AuthorTinyVideoFragment;
import com.briterex.video.home.ui.fragment.AuthorBaseHomeFragment;
import com.briterex.video.user.Author;

public class AuthorPageAdapter extends FragmentStatePagerAdapter {
    private final String authorId;
    private final String sourceTag;
    private final Author author;
    public AuthorPageAdapter(FragmentManager fm, String autherId, String sourceTag, Author author) {
        super(fm);
    this.authorId = autherId;
    this.sourceTag = sourceTag;
    this.author = author;
    }
    @Override
    public Fragment getItem(int position) {
        AuthorBaseHomeFragment fragment = null;
        switch (position){
            case 0:
                fragment = AuthorFragment.newInstance(authorId,sourceTag,author);
                break;
            case 1:
                fragment = AuthorTinyVideoFragment.newInstance(authorId,sourceTag,author);
                break;
            default:
                fragment = AuthorFragment.newInstance(authorId,sourceTag,author);
                break;
        }
    return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Keeps the inherited answer, so notifyDataSetChanged leaves existing pages in place
        // rather than rebuilding them.
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
