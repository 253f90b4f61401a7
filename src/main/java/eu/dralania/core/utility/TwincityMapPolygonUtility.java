/*
 * Holds fixed outline coordinates for four map polygons and turns them into Google Maps
 * PolygonOptions. Each enum constant pairs one point array with a stroke color resource and a fill
 * color resource. getAllTwincityPolygonOptions resolves those resources against a Context and
 * builds one options object per constant.
 */
package eu.dralania.core.utility;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;

import eu.dralania.tca.R;

import java.util.ArrayList;

public class TwincityMapPolygonUtility {

    /**
     * Each array repeats its first point as its last, so every ring is closed explicitly. This
     * array has ten points; the three arrays below have five each.
     */
    private static final LatLng TWINCITY_TOWER_POLYGON_POINTS[] = {
            new LatLng(48.1455691, 17.1239197),
            new LatLng(48.1461954, 17.1258509),
            new LatLng(48.1462706, 17.1250194),
            new LatLng(48.1461632, 17.1247137),
            new LatLng(48.1463207, 17.1245742),
            new LatLng(48.1462938, 17.1243355),
            new LatLng(48.1461739, 17.1241933),
            new LatLng(48.1460451, 17.1243113),
            new LatLng(48.1459592, 17.1240753),
            new LatLng(48.1455691, 17.1239197)};

    private static final LatLng TWINCITY_BUILDING_A_POLYGON_POINTS[] = {
            new LatLng(48.1454867, 17.1238983),
            new LatLng(48.1447530, 17.1236461),
            new LatLng(48.1451073, 17.1247673),
            new LatLng(48.1456228, 17.1243757),
            new LatLng(48.1454867, 17.1238983)};

    private static final LatLng TWINCITY_BUILDING_B_POLYGON_POINTS[] = {
            new LatLng(48.1456514, 17.1245098),
            new LatLng(48.1451610, 17.1249068),
            new LatLng(48.1454223, 17.1257007),
            new LatLng(48.1459020, 17.1252877),
            new LatLng(48.1456514, 17.1245098)};

    private static final LatLng TWINCITY_BUILDING_C_POLYGON_POINTS[] = {
            new LatLng(48.1459413, 17.1253896),
            new LatLng(48.1454617, 17.1258134),
            new LatLng(48.1459771, 17.1273744),
            new LatLng(48.1461560, 17.1260011),
            new LatLng(48.1459413, 17.1253896)};

    /**
     * All four constants share the same stroke color resource. The tower uses a different fill
     * resource from the three buildings, which share one.
     */
    public enum TwincityMapPolygon {
        TWINCITY_TOWER(TWINCITY_TOWER_POLYGON_POINTS,
                R.color.global_brown,
                R.color.full_transparent),
        TWINCITY_BUILDING_A(TWINCITY_BUILDING_A_POLYGON_POINTS,
                R.color.global_brown,
                R.color.global_brown_light_transparent),
        TWINCITY_BUILDING_B(TWINCITY_BUILDING_B_POLYGON_POINTS,
                R.color.global_brown,
                R.color.global_brown_light_transparent),
        TWINCITY_BUILDING_C(TWINCITY_BUILDING_C_POLYGON_POINTS,
                R.color.global_brown,
                R.color.global_brown_light_transparent);

        private LatLng[] polygonPoints;
        private int strokeColorResID;
        private int fillcolorResID;

        TwincityMapPolygon(LatLng[] polygonPoints, int strokeColorResID, int fillcolorResID) {
            this.polygonPoints = polygonPoints;
            this.strokeColorResID = strokeColorResID;
            this.fillcolorResID = fillcolorResID;
        }

        /**
         * Returns the static array itself, so writing into it changes the shape returned to every
         * later caller.
         */
        public LatLng[] getPolygonPoints() {
            return polygonPoints;
        }

        public int getStrokeColorResID() {
            return strokeColorResID;
        }

        public int getFillcolorResID() {
            return fillcolorResID;
        }
    }

    /**
     * Builds new PolygonOptions on each call. ContextCompat.getColor turns the resource ids into
     * ARGB color ints, which is what strokeColor and fillColor take, and the stroke width of 2 is
     * in screen pixels.
     */
    public static ArrayList<PolygonOptions> getAllTwincityPolygonOptions(Context context) {
        ArrayList<PolygonOptions> polygenOptionsList = new ArrayList<>();
        // values() follows declaration order, so the list holds the tower first, then buildings A,
        // B and C.
        for (TwincityMapPolygon twincityPolygon : TwincityMapPolygon.values()) {
            polygenOptionsList.add(new PolygonOptions()
                    .add(twincityPolygon.getPolygonPoints())
                    .strokeWidth(2)
                    .strokeColor(ContextCompat.getColor(context, twincityPolygon.getStrokeColorResID()))
                    .fillColor(ContextCompat.getColor(context, twincityPolygon.getFillcolorResID())));

        }
        return polygenOptionsList;
    }

}
