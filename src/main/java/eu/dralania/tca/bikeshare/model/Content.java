package eu.dralania.tca.bikeshare.model;

/**
 * One text panel of a Page: a title and its HTML text.
 */
public class Content {

    private String name;
    private String text;

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }
}
