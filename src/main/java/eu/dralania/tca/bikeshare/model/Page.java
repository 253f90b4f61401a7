package eu.dralania.tca.bikeshare.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A CMS page (bike share, terms, privacy policy): text panels, image URLs and YouTube videos.
 * Lists missing from the JSON stay null.
 */
public class Page {

    private List<Content> contents;
    private ArrayList<String> images;
    private ArrayList<String> videos;

    public List<Content> getContents() {
        return contents;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public ArrayList<String> getVideos() {
        return videos;
    }
}
