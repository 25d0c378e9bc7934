/*
 * Stand-in for the album library's entry (com.wellevia.album, the maker's library, not served):
 * doSelected starts a pick from the device's media store (SelectedAction).
 */
package com.wellevia.album;

import com.wellevia.album.action.SelectedAction;

public class AlbumManager {

    private AlbumManager() {
    }

    public static SelectedAction doSelected() {
        return new SelectedAction();
    }
}
