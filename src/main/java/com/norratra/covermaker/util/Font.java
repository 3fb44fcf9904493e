/*
 * Builds the font picker's data and the sticker-category tabs. setTypeFace loads one typeface per
 * bundled font file into a list whose positions match the display names in fonts.
 * addingFragmentInViewPager fills a pager adapter with one fragment per category, attaches it to
 * the pager and tab strip, and then restyles the tab labels. That restyling walks the tab views,
 * so it only has something to change after setupWithViewPager has created the tabs. The Context
 * given to the constructor is used for every asset and layout lookup.
 */
package com.norratra.covermaker.util;

import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norratra.covermaker.R;
import com.norratra.covermaker.sticker_fragment.ShapesFragment;
import com.norratra.covermaker.sticker_fragment.ViewPagerAdapter;

import java.util.ArrayList;

/**
 * Holds the Context that every asset read goes through. The typeface list is rebuilt on each
 * setTypeFace call rather than loaded once.
 */
public class Font {
    private ArrayList<Typeface> typefaceArrayList;
    private Context context;
    private ImageView imageView;
    private View v;
    /**
     * Display names, index-aligned with the list setTypeFace returns: fonts[i] labels the typeface
     * at position i. Both hold 70 entries. Embedded "\n" splits a long name over several lines
     * wherever it is shown as text. Editing one side without the other shifts every later label
     * onto the wrong face.
     */
    public static String[] fonts = {"Baar\nAntropos\nDisplay", "Helvetica", "Anna Regular", "Big Regular", "Good Regular", "Zipper\nBlues\nOutline", "Bank\nGothic\nLight", "Perpetua", "Old English", "Mickey", "Lucidasansunicode", "Liquidism", "Dodger", "HelveticaNeueLight.ttf", "Data Control", "Bit Stream\nCyberbase", "Cavalier", "Balloon", "Bastard", "Atomic Bomb", "ALLUMUSE FURI", "AkaPotsley", "airplanes in\nthe Night\nSky", "A D MONO", "Austie\nBost\nBlueberry\nMuffins", "ABADDON DEMO", "Polo Brush", "Aerovias Brasil NF", "AGENT ORANGE", "ALFABETEX", "Annabel Script", "Baker signet BT", "Blessed Day", "Bring tha noize", "cajun boogie", "CHIPPER FIELD\nAND BA..", "Crash\nLanding BB", "Hanging\nBya\nThread", "Hardkaze", "Honey\nScript SemiBold", "JUNGLE FEVER NF", "Klarissa", "Little Lord Font leroy NF", "Apple Symbols", "MyriadPro-Regular", "MyriadPro-Light", "MyriadPro", "Oliver tue\nles fourmis", "Rapscallion", "VANILLA WHALE", "Vinque", "Wedding flybessies", "ALWAYS IN\nMY HEART", "Anita Semi Square", "FORTUNECITY", "Conthrax Sb", "Cuyabra-Bold", "SPACE HEAVY", "Android Insomnia", "Armata Regular", "Baumans Regular", "CUPPA JOE", "Cuyabra Bold", "Cuyabra Oblique", "Cuyabra Regular", "Iceland Regular", "Kenney Narrow", "Kenney Space", "KENNEY SQUARE", "Michroma"};


    /**
     * Inflates the custom_tab layout once per instance with no parent, so the view is not attached
     * anywhere. The stored context is later used for asset reads and for the tab typeface.
     */
    public Font(Context context) {
        this.context = context;
        v = View.inflate(context, R.layout.custom_tab, null);
    }

    /**
     * Creates a new list and loads all 70 font assets on each call, so the cost is paid every time
     * it runs. Asset names are case-sensitive and must match the files shipped in assets.
     * Typeface.createFromAsset throws if a file cannot be found, so one missing font aborts the
     * whole list.
     */
    public ArrayList<Typeface> setTypeFace() {
        typefaceArrayList = new ArrayList<Typeface>();
        Typeface typeface1 = Typeface.createFromAsset(context.getAssets(), "BaarAntroposDisplay.ttf");
        Typeface typeface2 = Typeface.createFromAsset(context.getAssets(), "Helvetica.ttf");
        Typeface typeface3 = Typeface.createFromAsset(context.getAssets(), "AnnaRegular.ttf");
        Typeface typeface4 = Typeface.createFromAsset(context.getAssets(), "Big_Sky_Regular_ttnorm.ttf");
        Typeface typeface5 = Typeface.createFromAsset(context.getAssets(), "GoodEnoughRegular.ttf");
        Typeface typeface6 = Typeface.createFromAsset(context.getAssets(), "ZipperbluesOutline.ttf");
        Typeface typeface7 = Typeface.createFromAsset(context.getAssets(), "BankGothicLight.ttf");
        Typeface typeface8 = Typeface.createFromAsset(context.getAssets(), "perpetua.ttf");
        Typeface typeface9 = Typeface.createFromAsset(context.getAssets(), "Old_engl.ttf");
        Typeface typeface10 = Typeface.createFromAsset(context.getAssets(), "MICKEY.ttf");
        Typeface typeface11 = Typeface.createFromAsset(context.getAssets(), "lucidasansunicode.ttf");
        Typeface typeface12 = Typeface.createFromAsset(context.getAssets(), "Liquidism.ttf");
        Typeface typeface13 = Typeface.createFromAsset(context.getAssets(), "Dodgv2.ttf");
        Typeface typeface14 = Typeface.createFromAsset(context.getAssets(), "HelveticaNeueLight.ttf");
        Typeface typeface15 = Typeface.createFromAsset(context.getAssets(), "DataControl.ttf");
        Typeface typeface16 = Typeface.createFromAsset(context.getAssets(), "bitstreamcyberbase.ttf");
        Typeface typeface17 = Typeface.createFromAsset(context.getAssets(), "Cavalier.ttf");
        Typeface typeface18 = Typeface.createFromAsset(context.getAssets(), "Balloon.ttf");
        Typeface typeface19 = Typeface.createFromAsset(context.getAssets(), "bastard.ttf");
        Typeface typeface20 = Typeface.createFromAsset(context.getAssets(), "atomb.ttf");
        Typeface typeface21 = Typeface.createFromAsset(context.getAssets(), "ALLUF___.ttf");
        Typeface typeface22 = Typeface.createFromAsset(context.getAssets(), "akaPotsley.ttf");
        Typeface typeface23 = Typeface.createFromAsset(context.getAssets(), "AirplanesintheNightSky.ttf");
        Typeface typeface24 = Typeface.createFromAsset(context.getAssets(), "a_d_mono.ttf");
        Typeface typeface25 = Typeface.createFromAsset(context.getAssets(), "AustieBostBlueberryMuffins.ttf");
        Typeface typeface26 = Typeface.createFromAsset(context.getAssets(), "ABADD___.ttf");
        Typeface typeface27 = Typeface.createFromAsset(context.getAssets(), "PoloBrush.ttf");
        Typeface typeface28 = Typeface.createFromAsset(context.getAssets(), "AeroviasBrasilNF.ttf");
        Typeface typeface29 = Typeface.createFromAsset(context.getAssets(), "AgentOrange.ttf");
        Typeface typeface30 = Typeface.createFromAsset(context.getAssets(), "ALFABET_.ttf");
        Typeface typeface31 = Typeface.createFromAsset(context.getAssets(), "AnnabelScript.ttf");
        Typeface typeface32 = Typeface.createFromAsset(context.getAssets(), "bakrsgnt.ttf");
        Typeface typeface33 = Typeface.createFromAsset(context.getAssets(), "BLESD___.ttf");
        Typeface typeface34 = Typeface.createFromAsset(context.getAssets(), "Bringthanoize.ttf");
        Typeface typeface35 = Typeface.createFromAsset(context.getAssets(), "cajunboogie.ttf");
        Typeface typeface36 = Typeface.createFromAsset(context.getAssets(), "Chipperb.ttf");
        Typeface typeface37 = Typeface.createFromAsset(context.getAssets(), "CrashLandingBB.ttf");
        Typeface typeface38 = Typeface.createFromAsset(context.getAssets(), "HangingByaThread.ttf");
        Typeface typeface39 = Typeface.createFromAsset(context.getAssets(), "Hardkaze.ttf");
        Typeface typeface40 = Typeface.createFromAsset(context.getAssets(), "HoneyScriptSemiBold.ttf");
        Typeface typeface41 = Typeface.createFromAsset(context.getAssets(), "JungleFeverNF.ttf");
        Typeface typeface42 = Typeface.createFromAsset(context.getAssets(), "Klarissa.ttf");
        Typeface typeface43 = Typeface.createFromAsset(context.getAssets(), "LittleLordFontleroyNF.ttf");
        Typeface typeface44 = Typeface.createFromAsset(context.getAssets(), "applesymbols.ttf");
        Typeface typeface45 = Typeface.createFromAsset(context.getAssets(), "MyriadProRegular.otf");
        Typeface typeface46 = Typeface.createFromAsset(context.getAssets(), "MyriadProLight.otf");
        Typeface typeface47 = Typeface.createFromAsset(context.getAssets(), "MyriadProBold.OTF");
        Typeface typeface48 = Typeface.createFromAsset(context.getAssets(), "Olivertuelesfourmis.ttf");
        Typeface typeface49 = Typeface.createFromAsset(context.getAssets(), "RAPSCALL.TTF");
        Typeface typeface50 = Typeface.createFromAsset(context.getAssets(), "VANILLA.TTF");
        Typeface typeface51 = Typeface.createFromAsset(context.getAssets(), "vinque.ttf");
        Typeface typeface52 = Typeface.createFromAsset(context.getAssets(), "WEDDI___.otf");
        Typeface typeface53 = Typeface.createFromAsset(context.getAssets(), "ALWAYSINMYHEART.TTF");
        Typeface typeface54 = Typeface.createFromAsset(context.getAssets(), "anita_semi_square.ttf");
        Typeface typeface55 = Typeface.createFromAsset(context.getAssets(), "FORTUNECITY.TTF");
        Typeface typeface56 = Typeface.createFromAsset(context.getAssets(), "conthraxsb.ttf");
        // Position 56 in the list reads the same file as position 62 further down. The pickers
        // labelled "Cuyabra-Bold" and "Cuyabra Bold" therefore render the same face.
        Typeface typeface57 = Typeface.createFromAsset(context.getAssets(), "cuyabrabold.otf");
        Typeface typeface58 = Typeface.createFromAsset(context.getAssets(), "ASpaceHeavy.otf");
        // The variable names jump from typeface58 to typeface60, but the adds below leave no gap.
        // List index 58 holds typeface60, which lines up with fonts[58], "Android Insomnia".
        Typeface typeface60 = Typeface.createFromAsset(context.getAssets(), "AndroidInsomnia.ttf");
        Typeface typeface61 = Typeface.createFromAsset(context.getAssets(), "ArmataRegular.ttf");
        Typeface typeface62 = Typeface.createFromAsset(context.getAssets(), "BaumansRegular.ttf");
        Typeface typeface63 = Typeface.createFromAsset(context.getAssets(), "CuppaJoe.ttf");
        Typeface typeface64 = Typeface.createFromAsset(context.getAssets(), "cuyabrabold.otf");
        Typeface typeface65 = Typeface.createFromAsset(context.getAssets(), "cuyabraoblique.otf");
        Typeface typeface66 = Typeface.createFromAsset(context.getAssets(), "cuyabra.otf");
        Typeface typeface67 = Typeface.createFromAsset(context.getAssets(), "IcelandRegular.ttf");
        Typeface typeface68 = Typeface.createFromAsset(context.getAssets(), "KenneyNarrow.ttf");
        Typeface typeface69 = Typeface.createFromAsset(context.getAssets(), "KenneySpace.ttf");
        Typeface typeface70 = Typeface.createFromAsset(context.getAssets(), "KenneySquare.ttf");
        Typeface typeface71 = Typeface.createFromAsset(context.getAssets(), "Michroma.ttf");
        // The order of these adds fixes each typeface's index. It must follow the order of the
        // fonts array. For example, typeface14 lands at index 13, matching fonts[13].
        typefaceArrayList.add(typeface1);
        typefaceArrayList.add(typeface2);
        typefaceArrayList.add(typeface3);
        typefaceArrayList.add(typeface4);
        typefaceArrayList.add(typeface5);
        typefaceArrayList.add(typeface6);
        typefaceArrayList.add(typeface7);
        typefaceArrayList.add(typeface8);
        typefaceArrayList.add(typeface9);
        typefaceArrayList.add(typeface10);
        typefaceArrayList.add(typeface11);
        typefaceArrayList.add(typeface12);
        typefaceArrayList.add(typeface13);
        typefaceArrayList.add(typeface14);
        typefaceArrayList.add(typeface15);
        typefaceArrayList.add(typeface16);
        typefaceArrayList.add(typeface17);
        typefaceArrayList.add(typeface18);
        typefaceArrayList.add(typeface19);
        typefaceArrayList.add(typeface20);
        typefaceArrayList.add(typeface21);
        typefaceArrayList.add(typeface22);
        typefaceArrayList.add(typeface23);
        typefaceArrayList.add(typeface24);
        typefaceArrayList.add(typeface25);
        typefaceArrayList.add(typeface26);
        typefaceArrayList.add(typeface27);
        typefaceArrayList.add(typeface28);
        typefaceArrayList.add(typeface29);
        typefaceArrayList.add(typeface30);
        typefaceArrayList.add(typeface31);
        typefaceArrayList.add(typeface32);
        typefaceArrayList.add(typeface33);
        typefaceArrayList.add(typeface34);
        typefaceArrayList.add(typeface35);
        typefaceArrayList.add(typeface36);
        typefaceArrayList.add(typeface37);
        typefaceArrayList.add(typeface38);
        typefaceArrayList.add(typeface39);
        typefaceArrayList.add(typeface40);
        typefaceArrayList.add(typeface41);
        typefaceArrayList.add(typeface42);
        typefaceArrayList.add(typeface43);
        typefaceArrayList.add(typeface44);
        typefaceArrayList.add(typeface45);
        typefaceArrayList.add(typeface46);
        typefaceArrayList.add(typeface47);
        typefaceArrayList.add(typeface48);
        typefaceArrayList.add(typeface49);
        typefaceArrayList.add(typeface50);
        typefaceArrayList.add(typeface51);
        typefaceArrayList.add(typeface52);
        typefaceArrayList.add(typeface53);
        typefaceArrayList.add(typeface54);
        typefaceArrayList.add(typeface55);
        typefaceArrayList.add(typeface56);
        typefaceArrayList.add(typeface57);
        typefaceArrayList.add(typeface58);
        // This add is the 59th, so it sits at index 58. From here on, each typefaceN sits at index
        // N−2.
        typefaceArrayList.add(typeface60);
        typefaceArrayList.add(typeface61);
        typefaceArrayList.add(typeface62);
        typefaceArrayList.add(typeface63);
        typefaceArrayList.add(typeface64);
        typefaceArrayList.add(typeface65);
        typefaceArrayList.add(typeface66);
        typefaceArrayList.add(typeface67);
        typefaceArrayList.add(typeface68);
        typefaceArrayList.add(typeface69);
        typefaceArrayList.add(typeface70);
        typefaceArrayList.add(typeface71);


        // Returns the same list object that is stored in the field. A later call replaces the
        // field with a new list, and the list returned earlier keeps its contents.
        return typefaceArrayList;
    }

    /**
     * Registers 55 category fragments, with indexes 0 through 54, before the adapter is attached.
     * Each fragment gets the same string as its title argument and as its page title, so the index
     * passed to newInstance equals the page position.
     */
    public void addingFragmentInViewPager(ViewPagerAdapter adapter, ViewPager viewPager, TabLayout tabLayouts) {
        // The first argument is the fragment's category index and matches its position in the
        // adapter. Inserting a category in the middle means renumbering every later call to keep
        // the two equal.
        adapter.addFragment(ShapesFragment.newInstance(0, "Offer Banners"), "Offer Banners");
        adapter.addFragment(ShapesFragment.newInstance(1, "Sale Banners"), "Sale Banners");
        adapter.addFragment(ShapesFragment.newInstance(2, "Banners"), "Banners");
        adapter.addFragment(ShapesFragment.newInstance(3, "Sports"), "Sports");
        adapter.addFragment(ShapesFragment.newInstance(4, "Ribbon"), "Ribbon");
        adapter.addFragment(ShapesFragment.newInstance(5, "Birthday"), "Birthday");
        adapter.addFragment(ShapesFragment.newInstance(6, "Decoration"), "Decoration");
        adapter.addFragment(ShapesFragment.newInstance(7, "Party"), "Party");
        adapter.addFragment(ShapesFragment.newInstance(8, "Festival"), "Festival");
        adapter.addFragment(ShapesFragment.newInstance(9, "Love"), "Love");
        adapter.addFragment(ShapesFragment.newInstance(10, "College"), "College");
        adapter.addFragment(ShapesFragment.newInstance(11, "Circle Decoration"), "Circle Decoration");
        adapter.addFragment(ShapesFragment.newInstance(12, "Coffee"), "Coffee");
        adapter.addFragment(ShapesFragment.newInstance(13, "Cars"), "Cars");
        adapter.addFragment(ShapesFragment.newInstance(14, "Nature"), "Nature");
        adapter.addFragment(ShapesFragment.newInstance(15, "Words"), "Words");
        adapter.addFragment(ShapesFragment.newInstance(16, "Halloween"), "Halloween");
        adapter.addFragment(ShapesFragment.newInstance(17, "Animals"), "Animals");
        adapter.addFragment(ShapesFragment.newInstance(18, "Cartoons"), "Cartoons");
        adapter.addFragment(ShapesFragment.newInstance(19, "White Stickers"), "White Stickers");
        adapter.addFragment(ShapesFragment.newInstance(20, "Library"), "Library");
        adapter.addFragment(ShapesFragment.newInstance(21, "Badge"), "Badge");
        adapter.addFragment(ShapesFragment.newInstance(22, "Frames"), "Frames");
        adapter.addFragment(ShapesFragment.newInstance(23, "Separators"), "Separators");
        adapter.addFragment(ShapesFragment.newInstance(24, "Shapes"), "Shapes");
        adapter.addFragment(ShapesFragment.newInstance(25, "Annotating"), "Annotating");
        adapter.addFragment(ShapesFragment.newInstance(26, "Artworks"), "Artworks");
        adapter.addFragment(ShapesFragment.newInstance(27, "Miscellaneous"), "Miscellaneous");
        adapter.addFragment(ShapesFragment.newInstance(28, "Text Artworks"), "Text Artworks");
        adapter.addFragment(ShapesFragment.newInstance(29, "Masks"), "Masks");
        adapter.addFragment(ShapesFragment.newInstance(30, "Signs"), "Signs");
        adapter.addFragment(ShapesFragment.newInstance(31, "Lines"), "Lines");
        adapter.addFragment(ShapesFragment.newInstance(32, "Vintage"), "Vintage");
        adapter.addFragment(ShapesFragment.newInstance(33, "Buildings"), "Buildings");
        adapter.addFragment(ShapesFragment.newInstance(34, "Cinema"), "Cinema");
        adapter.addFragment(ShapesFragment.newInstance(35, "Apartments"), "Apartments");
        adapter.addFragment(ShapesFragment.newInstance(36, "Fashions"), "Fashions");
        adapter.addFragment(ShapesFragment.newInstance(37, "Fruits"), "Fruits");
        adapter.addFragment(ShapesFragment.newInstance(38, "Games"), "Games");
        adapter.addFragment(ShapesFragment.newInstance(39, "Windows"), "Windows");
        adapter.addFragment(ShapesFragment.newInstance(40, "Business"), "Business");
        adapter.addFragment(ShapesFragment.newInstance(41, "Computers"), "Computers");
        adapter.addFragment(ShapesFragment.newInstance(42, "Construction"), "Construction");
        adapter.addFragment(ShapesFragment.newInstance(43, "Cooking"), "Cooking");
        adapter.addFragment(ShapesFragment.newInstance(44, "Food"), "Food");
        adapter.addFragment(ShapesFragment.newInstance(45, "Women"), "Women");
        adapter.addFragment(ShapesFragment.newInstance(46, "Gestures"), "Gestures");
        adapter.addFragment(ShapesFragment.newInstance(47, "Moniter"), "Moniter");
        adapter.addFragment(ShapesFragment.newInstance(48, "Social"), "Social");
        adapter.addFragment(ShapesFragment.newInstance(49, "Technology"), "Technology");
        adapter.addFragment(ShapesFragment.newInstance(50, "Music"), "Music");
        adapter.addFragment(ShapesFragment.newInstance(51, "Up Arrow"), "Up Arrow");
        adapter.addFragment(ShapesFragment.newInstance(52, "Tree"), "Tree");
        adapter.addFragment(ShapesFragment.newInstance(53, "Transport"), "Transport");
        // The last entry is index 54, which gives 55 pages and 55 tabs.
        adapter.addFragment(ShapesFragment.newInstance(54, "Tool"), "Tool");

        // The adapter must already hold every fragment at this point. Pages added after it is
        // attached would not be reflected in the tabs built on the next line.
        viewPager.setAdapter(adapter);
        // Creates one tab per adapter page, taking labels from the adapter's page titles. Until
        // this runs, the tab strip has no tab views for changeTabsFont to reach.
        tabLayouts.setupWithViewPager(viewPager);
        // Must come after setupWithViewPager. Called earlier, the loop would find no tab views and
        // the labels would keep the default typeface.
        changeTabsFont(tabLayouts);
    }

    /**
     * Sets the semi-square typeface on every TextView directly inside each tab view. It loads that
     * typeface from assets once per label found rather than once per call.
     */
    private void changeTabsFont(TabLayout mTab) {

        // Assumes the TabLayout's first child is the ViewGroup that holds one child per tab. If
        // the layout has no children, getChildAt returns null and the next line fails. A
        // non-ViewGroup child makes the cast throw.
        ViewGroup vg = (ViewGroup) mTab.getChildAt(0);
        // After addingFragmentInViewPager this is 55, one per category tab.
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            // Each tab view is cast to ViewGroup. A tab whose view is not a ViewGroup would throw
            // here.
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                // Only direct TextView children are restyled. Icons and text nested deeper inside
                // the tab view keep their current typeface.
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(Constants.semiSquareTypeface(context));
                }
            }
        }
    }
}
