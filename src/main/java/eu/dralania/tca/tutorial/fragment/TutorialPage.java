/*
 * Renders one content slide of the tutorial from the page number stored in its arguments.
 * newInstance packs the number and an about-screen flag into a Bundle. onCreateView inflates the
 * shared layout and fills its title, body and image for pages 1 to 5. Any other number leaves the
 * layout's own content unchanged.
 */
package eu.dralania.tca.tutorial.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import eu.dralania.tca.R;

import org.jetbrains.annotations.NonNls;

/**
 * Tutorial Fragment
 */
public class TutorialPage extends Fragment {

    @NonNls
    private static final String BUNDLE_INTRO_PAGE_NUMBER = "BUNDLE_INTRO_PAGE_NUMBER";
    @NonNls
    private static final String BUNDLE_FROM_ABOUT = "BUNDLE_FROM_ABOUT";

    public static TutorialPage newInstance(int pageNumber, boolean fromAbout) {
        Bundle args = new Bundle();
        // Values go in arguments rather than fields, because Android recreates fragments with the
        // no-argument constructor and restores only the Bundle.
        args.putInt(BUNDLE_INTRO_PAGE_NUMBER, pageNumber);
        args.putBoolean(BUNDLE_FROM_ABOUT, fromAbout);

        TutorialPage f = new TutorialPage();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_tutorial_page, container, false);

        prepareIntroPage(rootView);

        return rootView;
    }

    private int getIntroPageNumber() {
        // Returns 0 when the key is missing, which falls through to the default branch of the
        // switch.
        return getArguments().getInt(BUNDLE_INTRO_PAGE_NUMBER);
    }

    private boolean isFromAbout() {
        return getArguments().getBoolean(BUNDLE_FROM_ABOUT);
    }

    private void prepareIntroPage(View rootView) {
        TextView titleText = (TextView) rootView.findViewById(R.id.tutorialTextTitle);
        TextView bodyText = (TextView) rootView.findViewById(R.id.tutorialText);
        ImageView mediaView = (ImageView) rootView.findViewById(R.id.tutorialIcon);

        // Each case sets the title, body and image from matching resources. TutorialActivity
        // passes 1 to 5, so a new slide there needs a matching case here.
        switch (getIntroPageNumber()) {
            case 1:
                titleText.setText(R.string.fragment_tutorial_title_page_1);
                bodyText.setText(R.string.fragment_tutorial_page_1);
                mediaView.setImageResource(R.drawable.twincity_logo);
                break;
            case 2:
                titleText.setText(R.string.fragment_tutorial_title_page_2);
                bodyText.setText(R.string.fragment_tutorial_page_2);
                mediaView.setImageResource(R.drawable.menu_restaurants);
                break;
            case 3:
                titleText.setText(R.string.fragment_tutorial_title_page_3);
                bodyText.setText(R.string.fragment_tutorial_page_3);
                mediaView.setImageResource(R.drawable.menu_news);
                break;
            case 4:
                titleText.setText(R.string.fragment_tutorial_title_page_4);
                bodyText.setText(R.string.fragment_tutorial_page_4);
                mediaView.setImageResource(R.drawable.menu_special_offers);
                break;
            case 5:
                titleText.setText(R.string.fragment_tutorial_title_page_5);
                bodyText.setText(R.string.fragment_tutorial_page_5);
                mediaView.setImageResource(R.drawable.menu_transport);
                break;
            // An unknown number keeps whatever text and image the layout defines rather than
            // failing.
            default:
                break;
        }
    }
}
