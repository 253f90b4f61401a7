/*
 * Application entry point: it keeps the application context in a static field for code that has no
 * Context of its own, starts the Facebook SDK and initialises the RushORM store. The store is set
 * up with the listed model classes and an extra column type. getContext() returns null until
 * onCreate has run.
 */
package eu.dralania.tca;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import co.uk.rushorm.android.AndroidInitializeConfig;
import co.uk.rushorm.core.Rush;
import co.uk.rushorm.core.RushCore;
import com.facebook.FacebookSdk;
import eu.dralania.core.model.BusinessHour;
import eu.dralania.core.model.Category;
import eu.dralania.core.model.Paging;
import eu.dralania.core.model.Place;
import eu.dralania.core.utility.RushColumnStringArrayList;
import eu.dralania.tca.event.model.Event;
import eu.dralania.tca.news.model.NewsCategory;
import eu.dralania.tca.offer.model.Offer;
import eu.dralania.tca.restaurant.model.Restaurant;

public class TwincityApplication extends Application {

    /**
     * Set in onCreate and null before it.
     */
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Has to be assigned before the two initialisers below, because both of them read
        // sContext.
        sContext = getApplicationContext();
        FacebookSdk.sdkInitialize(sContext);
        initializeRush();
    }

    /**
     * The local store of the lists loaded from the API.
     */
    private void initializeRush() {
        // The model classes that RushCore is told to store; a new stored model has to be added to
        // this list.
        List<Class<? extends Rush>> classes = new ArrayList<>();
        classes.add(Place.class);
        classes.add(Category.class);
        classes.add(BusinessHour.class);
        classes.add(Paging.class);
        classes.add(Event.class);
        classes.add(Restaurant.class);
        classes.add(Offer.class);
        classes.add(NewsCategory.class);

        AndroidInitializeConfig config = new AndroidInitializeConfig(sContext);
        // Rush wants a package root even when it is given the classes.
        config.addPackage(getPackageName());
        // Registers RushColumnStringArrayList as an extra column type, so that Rush can store
        // fields of that type.
        config.addRushColumn(new RushColumnStringArrayList());
        config.setClasses(classes);
        // Runs only after the package, the column and the classes are set, because the
        // configuration is read here.
        RushCore.initialize(config);
    }
}
