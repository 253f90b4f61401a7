/*
 * Builds a six-slide intro on the AppIntro base: five content pages numbered 1 to 5, then a final
 * page, and each slide is told whether the tutorial was opened from the about screen. The
 * library's skip and done buttons are hidden. A custom skip text jumps straight to the final slide
 * at pager index 5. onSlideChanged keeps the skip controls in step with the pager position.
 */
package eu.dralania.tca.tutorial.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.github.paolorotolo.appintro.AppIntro;

import eu.dralania.tca.R;
import eu.dralania.tca.dashboard.activity.MainActivity;
import eu.dralania.tca.tutorial.fragment.TutorialFinalPage;
import eu.dralania.tca.tutorial.fragment.TutorialPage;

import org.jetbrains.annotations.NonNls;

/**
 * The activity implementing the tutorial screen.
 */
public class TutorialActivity extends AppIntro {
	@NonNls
	public static final String BUNDLE_START_FROM_ABOUT_APP = "BUNDLE_START_FROM_ABOUT_APP";

	private static final int INTRO_PAGE_NUMBER_1 = 1;
	private static final int INTRO_PAGE_NUMBER_2 = 2;
	private static final int INTRO_PAGE_NUMBER_3 = 3;
	private static final int INTRO_PAGE_NUMBER_4 = 4;
	private static final int INTRO_PAGE_NUMBER_5 = 5;

	private TextView skipText;

	@Override
	public void init(Bundle savedInstance) {
		// Defaults to false when the extra is absent, so a launch without it passes false to every
		// slide.
		boolean startFromAbout = getIntent().getBooleanExtra(BUNDLE_START_FROM_ABOUT_APP, false);


		addSlide(TutorialPage.newInstance(INTRO_PAGE_NUMBER_1, startFromAbout));
		addSlide(TutorialPage.newInstance(INTRO_PAGE_NUMBER_2, startFromAbout));
		addSlide(TutorialPage.newInstance(INTRO_PAGE_NUMBER_3, startFromAbout));
		addSlide(TutorialPage.newInstance(INTRO_PAGE_NUMBER_4, startFromAbout));
		addSlide(TutorialPage.newInstance(INTRO_PAGE_NUMBER_5, startFromAbout));
		addSlide(TutorialFinalPage.newInstance(startFromAbout));

		setSeparatorColor(ContextCompat.getColor(this, R.color.full_transparent));
		setIndicatorColor(ContextCompat.getColor(this, R.color.white),
				ContextCompat.getColor(this, R.color.white));

		// Hide Skip/Done button.
		showSkipButton(false);
		showDoneButton(false);
		setProgressButtonEnabled(true);

		setImageNextButton(ContextCompat.getDrawable(this, R.drawable.tutorial_next_border));

		skipText = (TextView) findViewById(R.id.tutorialSkip);
		skipText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Index 5 is the sixth slide, TutorialFinalPage, since the pager counts from 0.
				// Adding or removing slides means changing this number and the check in
				// onSlideChanged.
				pager.setCurrentItem(5);
			}
		});
	}

	@Override
	public void onNextPressed() {
		// Do nothing..
	}

	@Override
	public void onSkipPressed() {
		// Moves the pager back one slide instead of forward.
		pager.setCurrentItem(pager.getCurrentItem() - 1);
	}

	@Override
	public void onDonePressed() {
		startMainActivity();
	}

	@Override
	public void onSlideChanged() {
		if (skipButton != null) {
			// The library skip button is hidden on the first slide only.
			if (pager.getCurrentItem() == 0) {
				skipButton.setVisibility(View.INVISIBLE);
			} else {
				skipButton.setVisibility(View.VISIBLE);
			}
		}

		if (skipText != null) {
			// The skip text is hidden on the final slide, since it can only jump to that slide.
			if (pager.getCurrentItem() == 5) {
				skipText.setVisibility(View.INVISIBLE);
			} else {
				skipText.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void setProgressButtonEnabled(boolean progressButtonEnabled) {
		super.setProgressButtonEnabled(progressButtonEnabled);

		// Runs after the superclass call, so the done button ends invisible whatever the
		// superclass set. init relies on this when it enables the progress button.
		doneButton.setVisibility(View.INVISIBLE);
	}

	private void startMainActivity() {
		startActivity(MainActivity.newIntent(this));
	}
}
