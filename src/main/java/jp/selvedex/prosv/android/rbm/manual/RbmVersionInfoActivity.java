package jp.selvedex.prosv.android.rbm.manual;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeTextView;
import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.editlist.ViewUtils;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayout;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayoutParams;
import jp.selvedex.prosv.android.rbm.menubar.VersionInfoToolBar;
import jp.selvedex.prosv.android.rbm.touch.MultiTouchFrame;

public class RbmVersionInfoActivity extends BaseActivity {
    /**
     * Rebuilt on every applyConfiguration call; every layout method reads its rectangles and
     * sizes, so it must be set before any of them runs.
     */
    private VersionInfoLayout layoutSpec = null;

    private FrameLayout contentLayout = null;
    /**
     * Header bar with the bar drawable as background; its only child is manualLabel, added by
     * layoutHeader.
     */
    private FrameLayout headerLayout = null;

    /**
     * Header title; initHeader sets its text from the version label string resource.
     */
    private AutoResizeTextView manualLabel = null;
    private AutoResizeTextView versionLabel = null;
    private AutoResizeTextView copyrightLabel = null;

    /**
     * Footer toolbar; its clicks reach this activity through a VersionInfoListenerAdapter.
     */
    private VersionInfoToolBar toolBar = null;

    private ScrollView licenseScroll = null;
    /**
     * Vertical list inside licenseScroll. Only updateLicenseTextSizes adds its children, so
     * display order is defined there.
     */
    private LinearLayout licenseContainer = null;

    /**
     * License text views, each created once in initLicenseViews and re-added with new sizes on
     * every configuration change. Titles take largeTextSize and bodies smallTextSize.
     */
    private TextView licenseNoticeTitle = null;
    private TextView licenseNoticeBody = null;
    private TextView lgplLibrariesTitle = null;
    private TextView lgplLibrariesBody = null;
    private TextView lgplTitle = null;
    private TextView lgplVersion = null;
    private TextView lgplLicenseBody = null;
    private TextView preambleTitle = null;
    private TextView preambleBody01 = null;
    private TextView preambleBody02 = null;
    private TextView preambleBody03 = null;
    private TextView preambleBody04 = null;
    private TextView termsTitle = null;
    private TextView termsBody01 = null;
    private TextView termsBody02 = null;
    private TextView termsBody03 = null;
    private TextView termsBody04 = null;
    private TextView termsBody05 = null;
    private TextView termsBody06 = null;
    private TextView termsBody07 = null;
    private TextView termsBody08 = null;
    private TextView termsBody09 = null;
    private TextView termsBody10 = null;
    private TextView termsBody11 = null;
    private TextView termsBody12 = null;
    private TextView noWarrantyTitle = null;
    private TextView noWarrantyBody = null;
    private TextView endTermsTitle = null;
    private TextView endTermsBody01 = null;
    private TextView endTermsBody02 = null;
    private TextView endTermsBody03 = null;
    private TextView endTermsBody04 = null;
    private TextView endTermsBody05 = null;
    private TextView endTermsBody06 = null;
    private TextView swipeListViewTitle = null;
    private TextView swipeListViewCopyright = null;
    private TextView swipeListViewLicense = null;
    private TextView nineOldAndroidsTitle = null;
    private TextView nineOldAndroidsCopyright = null;
    private TextView nineOldAndroidsLicense = null;

    // Rectangles and text sizes of this screen for each screen configuration.
    private static final class VersionInfoLayout extends ScaledLayout {

        /**
         * Area of contentLayout within contentView, and the only rectangle built with
         * FullScreenRectFactory instead of RectFactory.
         */
        public ScaledLayoutParams backgroundRect = null;

        /**
         * Area of headerLayout within contentLayout.
         */
        public ScaledLayoutParams headerRect = null;
        /**
         * Area of manualLabel; it is added to headerLayout, so it sits inside the header bar
         * rather than the whole screen.
         */
        public ScaledLayoutParams titleRect = null;
        /**
         * Base size handed with the orientation's scale ratio to setScaledTextSize; it stays 0
         * unless a landscape method sets it.
         */
        public float labelTextSize = 0;

        /**
         * Area of the version label.
         */
        public ScaledLayoutParams descriptionRect = null;
        public float versionTextSize = 0;

        public ScaledLayoutParams sectionRect = null;
        public float copyrightTextSize = 0;

        /**
         * Area of the license scroll view.
         */
        public ScaledLayoutParams contentRect = null;
        /**
         * Base pixel sizes for license bodies and titles, multiplied by the scale ratio in
         * updateLicenseTextSizes. They start at 15 and 20, and each landscape variant sets them to
         * the same values.
         */
        public float smallTextSize = 15;
        public float largeTextSize = 20;

        /**
         * Area of the toolbar.
         */
        public ScaledLayoutParams footerRect = null;

        /**
         * The activity passes its preferences here as the config.
         */
        public VersionInfoLayout(LayoutConfig config) {
            super(config);
        }

        /**
         * The portrait variants set nothing, so each rectangle stays null and the text sizes keep
         * their field defaults; initLayout applies landscape.
         */
        @Override
        protected void layoutPortraitNormal() {
        }

        @Override
        protected void layoutPortraitAlt() {
        }

        @Override
        protected void layoutPortraitWide() {
        }

        @Override
        protected void layoutPortraitWideAlt() {
        }

        @Override
        protected void layoutLandscapeNormal() {
            backgroundRect = FullScreenRectFactory.create(0, 0, 1136, 600);

            headerRect = RectFactory.create(0, 0, 1136, 88);
            titleRect = RectFactory.create(0, 19, 1136, 48);

            descriptionRect = RectFactory.create(30, 90, 1096, 100);

            sectionRect = RectFactory.create(20, 195, 1096, 80);

            contentRect = RectFactory.create(20, 290, 1096, 210);

            footerRect = RectFactory.create(0, 504, 1136, 96);

            labelTextSize = 35f;
            versionTextSize = 40f;
            copyrightTextSize = 25f;

            smallTextSize = 15;
            largeTextSize = 20;
        }

        /**
         * Same vertical bands on a 960-wide canvas. The title starts at x 120 with width 680
         * instead of spanning the whole header.
         */
        @Override
        protected void layoutLandscapeAlt() {
            backgroundRect = FullScreenRectFactory.create(0, 0, 960, 600);

            headerRect = RectFactory.create(0, 0, 960, 88);
            titleRect = RectFactory.create(120, 19, 680, 48);

            descriptionRect = RectFactory.create(30, 90, 900, 100);

            sectionRect = RectFactory.create(20, 195, 900, 80);

            contentRect = RectFactory.create(20, 290, 900, 210);

            footerRect = RectFactory.create(0, 504, 960, 96);

            labelTextSize = 35;
            versionTextSize = 40;
            copyrightTextSize = 25;

            smallTextSize = 15;
            largeTextSize = 20;
        }

        /**
         * A tall 640 by 1096 canvas. The license area grows to 550 high, from 350 to 900, and the
         * footer's 1000 plus 96 ends at 1096.
         */
        @Override
        protected void layoutLandscapeWide() {
            backgroundRect = FullScreenRectFactory.create(0, 0, 640, 1096);

            headerRect = RectFactory.create(0, 0, 640, 88);
            titleRect = RectFactory.create(0, 19, 640, 48);

            descriptionRect = RectFactory.create(20, 90, 600, 100);

            sectionRect = RectFactory.create(20, 200, 600, 80);

            contentRect = RectFactory.create(20, 350, 600, 550);

            footerRect = RectFactory.create(0, 1000, 640, 96);

            labelTextSize = 35;
            versionTextSize = 40;
            copyrightTextSize = 25;

            smallTextSize = 15;
            largeTextSize = 20;
        }

        /**
         * A 640 by 920 canvas. The license area runs from 350 to 750, the footer's 824 plus 96
         * ends at 920, and the title is inset to x 120 with width 420.
         */
        @Override
        protected void layoutLandscapeWideAlt() {
            backgroundRect = FullScreenRectFactory.create(0, 0, 640, 920);

            headerRect = RectFactory.create(0, 0, 640, 88);
            titleRect = RectFactory.create(120, 19, 420, 48);

            descriptionRect = RectFactory.create(20, 90, 600, 100);

            sectionRect = RectFactory.create(20, 200, 600, 80);

            contentRect = RectFactory.create(20, 350, 600, 400);

            footerRect = RectFactory.create(0, 824, 640, 96);

            labelTextSize = 35;
            versionTextSize = 40;
            copyrightTextSize = 25;

            smallTextSize = 15;
            largeTextSize = 20;
        }
    }

    /**
     * preferences is inherited from BaseActivity. The toolbar is created here but only attached to
     * the screen by layoutContent.
     */
    private void initToolBar() {
        toolBar = new VersionInfoToolBar(this, preferences);
        toolBar.setOnRbmVersionInfoToolBarClickListener(
                new VersionInfoListenerAdapter(this));
    }

    /**
     * Creates the bar and its title label, but does not add the label to the bar; layoutHeader
     * does that each time the layout changes.
     */
    private void initHeader() {
        headerLayout = new FrameLayout(this);
        headerLayout.setBackgroundResource(R.drawable.general_bar_640x88);

        manualLabel = new AutoResizeTextView(this);
        manualLabel.setGravity(Gravity.CENTER);
        manualLabel.setText(R.string.rbms_manu_version_label);

    }

    /**
     * Black backing for everything on the screen.
     */
    private void initBackground() {
        contentLayout = new FrameLayout(this);
        contentLayout.setBackgroundColor(Color.BLACK);
    }

    /**
     * The text is the app name string, a space, then the installed package's versionName. If the
     * lookup throws NameNotFoundException, the text ends in Unknown. A null versionName would be
     * appended as the text null by string concatenation.
     */
    private void initVersionLabel() {
        versionLabel = new AutoResizeTextView(this);
        versionLabel.setGravity(Gravity.CENTER);

        String label = getString(R.string.rekordbox) + " ";
        String version = new String("Unknown");

        try {
            String packageName = this.getPackageName();
            PackageManager pm = this.getPackageManager();
            PackageInfo pkgInfo = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            version = pkgInfo.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        label += version;
        versionLabel.setText(label);
    }

    /**
     * Starts RbmHelpRootActivity with ACTION_VIEW and the RBM_ACTIVITY_ID extra, then applies the
     * landscape close animations. This activity does not finish here; it finishes in onStopping.
     */
    private void openHelp() {
        final Intent intent = new Intent(this, RbmHelpRootActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("RBM_ACTIVITY_ID", 8);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_close_enter_landscape,
                R.anim.activity_close_exit_landscape);
    }

    /**
     * Takes the same path as the back key in handleKey.
     */
    final void goBack() {
        openHelp();
    }

    /**
     * White text so it shows on the black license scroll. The size is left unset here;
     * updateLicenseTextSizes sets it for the current orientation.
     */
    private TextView createBodyText(int resId) {
        TextView view = new TextView(this);
        view.setTextColor(Color.WHITE);
        view.setText(resId);
        return view;
    }

    /**
     * Body text with a bold style; the null family keeps the default font.
     */
    private TextView createTitleText(int resId) {
        TextView view = createBodyText(resId);
        view.setTypeface(null, Typeface.BOLD);
        return view;
    }

    /**
     * Each view's size is its base size times the orientation's scale ratio, in raw pixels. For
     * example, a ratio of 1.5 gives titles 20 times 1.5 = 30 px and bodies 15 times 1.5 = 22.5 px.
     * The order of the addView calls below is the on-screen order.
     */
    private void updateLicenseTextSizes(int orientation) {
        // Returns early only before initLicenseViews has run; after that, every license text view
        // is assumed to be non-null.
        if (licenseContainer == null) {
            return;
        }

        // Clearing first lets this run on every configuration change; re-adding a view that still
        // has a parent would throw.
        licenseContainer.removeAllViews();

        licenseNoticeTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                layoutSpec.largeTextSize * preferences.getScaleRatio(orientation));
        licenseContainer.addView(licenseNoticeTitle);
        licenseNoticeBody.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                layoutSpec.smallTextSize * preferences.getScaleRatio(orientation));
        licenseContainer.addView(licenseNoticeBody);

        // The LGPL library list follows the notice, then the LGPL text itself in preamble, terms,
        // no-warranty and end-of-terms sections.
        lgplLibrariesTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                layoutSpec.largeTextSize * preferences.getScaleRatio(orientation));
        licenseContainer.addView(lgplLibrariesTitle);
        lgplLibrariesBody.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                layoutSpec.smallTextSize * preferences.getScaleRatio(orientation));
        licenseContainer.addView(lgplLibrariesBody);

        lgplTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                layoutSpec.largeTextSize * preferences.getScaleRatio(orientation));
        licenseContainer.addView(lgplTitle);
        lgplVersion.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                layoutSpec.smallTextSize * preferences.getScaleRatio(orientation));
        licenseContainer.addView(lgplVersion);
        lgplLicenseBody.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                layoutSpec.smallTextSize * preferences.getScaleRatio(orientation));
        licenseContainer.addView(lgplLicenseBody);

        preambleTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                layoutSpec.largeTextSize * preferences.getScaleRatio(orientation));
        licenseContainer.addView(preambleTitle);
        preambleBody01.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                layoutSpec.smallTextSize * preferences.getScaleRatio(orientation));
        licenseContainer.addView(preambleBody01);
        preambleBody02.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                layoutSpec.smallTextSize * preferences.getScaleRatio(orientation));
        licenseContainer.addView(preambleBody02);
        preambleBody03.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                layoutSpec.smallTextSize * preferences.getScaleRatio(orientation));
        licenseContainer.addView(preambleBody03);
        preambleBody04.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                layoutSpec.smallTextSize * preferences.getScaleRatio(orientation));
        licenseContainer.addView(preambleBody04);

        termsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                layoutSpec.largeTextSize * preferences.getScaleRatio(orientation));
        licenseContainer.addView(termsTitle);
        termsBody01.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                layoutSpec.smallTextSize * preferences.getScaleRatio(orientation));
        licenseContainer.addView(termsBody01);
        termsBody02.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                layoutSpec.smallTextSize * preferences.getScaleRatio(orientation));
        licenseContainer.addView(termsBody02);
        termsBody03.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                layoutSpec.smallTextSize * preferences.getScaleRatio(orientation));
        licenseContainer.addView(termsBody03);
        termsBody04.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                layoutSpec.smallTextSize * preferences.getScaleRatio(orientation));
        licenseContainer.addView(termsBody04);
        termsBody05.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                layoutSpec.smallTextSize * preferences.getScaleRatio(orientation));
        licenseContainer.addView(termsBody05);
        termsBody06.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                layoutSpec.smallTextSize * preferences.getScaleRatio(orientation));
        licenseContainer.addView(termsBody06);
        termsBody07.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                layoutSpec.smallTextSize * preferences.getScaleRatio(orientation));
        licenseContainer.addView(termsBody07);
        termsBody08.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                layoutSpec.smallTextSize * preferences.getScaleRatio(orientation));
        licenseContainer.addView(termsBody08);
        termsBody09.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                layoutSpec.smallTextSize * preferences.getScaleRatio(orientation));
        licenseContainer.addView(termsBody09);
        termsBody10.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                layoutSpec.smallTextSize * preferences.getScaleRatio(orientation));
        licenseContainer.addView(termsBody10);
        termsBody11.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                layoutSpec.smallTextSize * preferences.getScaleRatio(orientation));
        licenseContainer.addView(termsBody11);
        termsBody12.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                layoutSpec.smallTextSize * preferences.getScaleRatio(orientation));
        licenseContainer.addView(termsBody12);

        noWarrantyTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                layoutSpec.largeTextSize * preferences.getScaleRatio(orientation));
        licenseContainer.addView(noWarrantyTitle);
        noWarrantyBody.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                layoutSpec.smallTextSize * preferences.getScaleRatio(orientation));
        licenseContainer.addView(noWarrantyBody);

        endTermsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                layoutSpec.largeTextSize * preferences.getScaleRatio(orientation));
        licenseContainer.addView(endTermsTitle);
        endTermsBody01.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                layoutSpec.smallTextSize * preferences.getScaleRatio(orientation));
        licenseContainer.addView(endTermsBody01);
        endTermsBody02.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                layoutSpec.smallTextSize * preferences.getScaleRatio(orientation));
        licenseContainer.addView(endTermsBody02);
        endTermsBody03.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                layoutSpec.smallTextSize * preferences.getScaleRatio(orientation));
        licenseContainer.addView(endTermsBody03);
        endTermsBody04.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                layoutSpec.smallTextSize * preferences.getScaleRatio(orientation));
        licenseContainer.addView(endTermsBody04);
        endTermsBody05.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                layoutSpec.smallTextSize * preferences.getScaleRatio(orientation));
        licenseContainer.addView(endTermsBody05);
        endTermsBody06.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                layoutSpec.smallTextSize * preferences.getScaleRatio(orientation));
        licenseContainer.addView(endTermsBody06);

        swipeListViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                layoutSpec.largeTextSize * preferences.getScaleRatio(orientation));
        licenseContainer.addView(swipeListViewTitle);
        swipeListViewCopyright.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                layoutSpec.smallTextSize * preferences.getScaleRatio(orientation));
        licenseContainer.addView(swipeListViewCopyright);
        swipeListViewLicense.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                layoutSpec.smallTextSize * preferences.getScaleRatio(orientation));
        licenseContainer.addView(swipeListViewLicense);

        nineOldAndroidsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                layoutSpec.largeTextSize * preferences.getScaleRatio(orientation));
        licenseContainer.addView(nineOldAndroidsTitle);
        nineOldAndroidsCopyright.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                layoutSpec.smallTextSize * preferences.getScaleRatio(orientation));
        licenseContainer.addView(nineOldAndroidsCopyright);
        nineOldAndroidsLicense.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                layoutSpec.smallTextSize * preferences.getScaleRatio(orientation));
        licenseContainer.addView(nineOldAndroidsLicense);

    }

    /**
     * Replaces whatever contentView holds with contentLayout, sized by backgroundRect. It returns
     * early if contentView, which is inherited, is not set yet.
     */
    private void layoutRoot(int orientation) {
        if (contentView == null || contentLayout == null) {
            return;
        }
        contentView.removeAllViews();
        contentView.addView(contentLayout, LayoutParamsFactory.createFrameParamsFrom(
                layoutSpec.backgroundRect));
    }

    /**
     * Only restyles the toolbar for the orientation. It runs last in applyConfiguration, after
     * layoutContent has attached the toolbar.
     */
    private void layoutToolBar(int orientation) {
        if (toolBar == null) {
            return;
        }
        toolBar.applyStyle(orientation);
    }

    /**
     * Clears the bar and re-adds manualLabel at titleRect with the scaled label size, so repeated
     * configuration changes never add it twice.
     */
    private void layoutHeader(int orientation) {
        if (headerLayout == null) {
            return;
        }

        headerLayout.removeAllViews();

        manualLabel.setScaledTextSize(layoutSpec.labelTextSize, preferences.getScaleRatio(
                orientation));
        headerLayout.addView(manualLabel, LayoutParamsFactory.createFrameParamsFrom(
                layoutSpec.titleRect));
    }

    private void layoutContent(int orientation) {
        if (contentLayout == null || headerLayout == null || toolBar == null) {
            return;
        }

        contentLayout.removeAllViews();

        contentLayout.addView(headerLayout, LayoutParamsFactory.createFrameParamsFrom(
                layoutSpec.headerRect));

        versionLabel.setScaledTextSize(layoutSpec.versionTextSize, preferences.getScaleRatio(
                orientation));
        contentLayout.addView(versionLabel, LayoutParamsFactory.createFrameParamsFrom(
                layoutSpec.descriptionRect));

        copyrightLabel.setScaledTextSize(layoutSpec.copyrightTextSize, preferences.getScaleRatio(
                orientation));
        contentLayout.addView(copyrightLabel,LayoutParamsFactory.createFrameParamsFrom(
                layoutSpec.sectionRect));

        contentLayout.addView(licenseScroll, LayoutParamsFactory.createFrameParamsFrom(
                layoutSpec.contentRect));

        contentLayout.addView(toolBar, LayoutParamsFactory.createFrameParamsFrom(
                layoutSpec.footerRect));
    }

    /**
     * The label is sized and placed by layoutContent.
     */
    private void initCopyright() {
        copyrightLabel = new AutoResizeTextView(this);
        copyrightLabel.setGravity(Gravity.CENTER);
        copyrightLabel.setText(R.string.copyright);
    }

    /**
     * Creates every view once. This must run before applyConfiguration, whose layout methods add
     * these views and read their fields.
     */
    private void initViews() {
        initHeader();
        initBackground();
        initVersionLabel();
        initCopyright();
        initLicenseViews();
        initToolBar();
    }

    /**
     * The container is created empty; updateLicenseTextSizes adds the texts, so their order and
     * sizes are set in one place.
     */
    private void initLicenseViews() {
        licenseScroll = new ScrollView(this);
        licenseScroll.setBackgroundColor(Color.BLACK);

        licenseContainer = new LinearLayout(this);
        licenseContainer.setOrientation(LinearLayout.VERTICAL);
        // The container fills the scroll view's width, and the scroll view lets the long license
        // text scroll within contentRect.
        licenseScroll.addView(
                licenseContainer,
                ViewUtils.createLinearLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

        licenseNoticeTitle = createTitleText(R.string.software_license_notice);
        licenseNoticeBody = createBodyText(R.string.software_license_notice_body);

        lgplLibrariesTitle = createTitleText(R.string.lgpl_libraries);
        lgplLibrariesBody = createBodyText(R.string.lgpl_libraries_body);

        lgplTitle = createTitleText(R.string.lgpl_title);
        lgplVersion = createBodyText(R.string.lgpl_version);
        lgplLicenseBody = createBodyText(R.string.lgpl_license_body);

        preambleTitle = createTitleText(R.string.preamble_title);
        preambleBody01 = createBodyText(R.string.preamble_body_01);
        preambleBody02 = createBodyText(R.string.preamble_body_02);
        preambleBody03 = createBodyText(R.string.preamble_body_03);
        preambleBody04 = createBodyText(R.string.preamble_body_04);

        termsTitle = createTitleText(R.string.terms_and_conditions_title);
        termsBody01 = createBodyText(R.string.terms_and_conditions_body_01);
        termsBody02 = createBodyText(R.string.terms_and_conditions_body_02);
        termsBody03 = createBodyText(R.string.terms_and_conditions_body_03);
        termsBody04 = createBodyText(R.string.terms_and_conditions_body_04);
        termsBody05 = createBodyText(R.string.terms_and_conditions_body_05);
        termsBody06 = createBodyText(R.string.terms_and_conditions_body_06);
        termsBody07 = createBodyText(R.string.terms_and_conditions_body_07);
        termsBody08 = createBodyText(R.string.terms_and_conditions_body_08);
        termsBody09 = createBodyText(R.string.terms_and_conditions_body_09);
        termsBody10 = createBodyText(R.string.terms_and_conditions_body_10);
        termsBody11 = createBodyText(R.string.terms_and_conditions_body_11);
        termsBody12 = createBodyText(R.string.terms_and_conditions_body_12);

        noWarrantyTitle = createTitleText(R.string.no_warranty_title);
        noWarrantyBody = createBodyText(R.string.no_warranty_body);

        endTermsTitle = createTitleText(R.string.end_of_terms_and_conditions_title);
        endTermsBody01 = createBodyText(R.string.end_of_terms_and_conditions_body_01);
        endTermsBody02 = createBodyText(R.string.end_of_terms_and_conditions_body_02);
        endTermsBody03 = createBodyText(R.string.end_of_terms_and_conditions_body_03);
        endTermsBody04 = createBodyText(R.string.end_of_terms_and_conditions_body_04);
        endTermsBody05 = createBodyText(R.string.end_of_terms_and_conditions_body_05);
        endTermsBody06 = createBodyText(R.string.end_of_terms_and_conditions_body_06);

        swipeListViewTitle = createTitleText(R.string.swipelistview_title);
        swipeListViewCopyright = createBodyText(R.string.swipelistview_copyright);
        swipeListViewLicense = createBodyText(R.string.swipelistview_license);

        nineOldAndroidsTitle = createTitleText(R.string.nineoldandroids_title);
        nineOldAndroidsCopyright = createBodyText(R.string.nineoldandroids_copyright);
        nineOldAndroidsLicense = createBodyText(R.string.nineoldandroids_license);
    }

    /**
     * Each call builds a new VersionInfoLayout from preferences and applies the orientation before
     * any layout step reads it. The steps then go from the outside in: contentView, header,
     * content, license texts, toolbar style.
     */
    @Override
    protected void applyConfiguration(Configuration config) {

        final int orientation = config.orientation;
        layoutSpec = new VersionInfoLayout(preferences);
        layoutSpec.applyOrientation(orientation);
        layoutRoot(orientation);
        layoutHeader(orientation);
        layoutContent(orientation);
        updateLicenseTextSizes(orientation);
        layoutToolBar(orientation);
    }


    /**
     * The leave, service, pause, resume and release hooks need no work on this screen.
     */
    @Override
    protected void onUserLeave() {
    }

    @Override
    protected void onServiceReady() {
    }

    /**
     * Finishing on stop means this screen does not stay behind the help root that openHelp starts.
     */
    @Override
    protected void onStopping() {
        finish();
    }

    @Override
    protected void onPausing() {
    }

    @Override
    protected void onResuming() {
    }

    @Override
    protected void releaseResources() {
    }

    /**
     * Each view field is passed through its matching ViewUtils clear helper and reassigned with
     * the result. Only the toolbar uses its own release method and is nulled directly, and only if
     * it exists.
     */
    @Override
    protected void onDestroyCleanup() {
        contentView = (MultiTouchFrame) ViewUtils.clearFrameLayout(contentView);
        contentLayout = ViewUtils.clearFrameLayout(contentLayout);
        headerLayout = ViewUtils.clearFrameLayout(headerLayout);

        manualLabel = ViewUtils.clearAutoResizeTextView(manualLabel);
        versionLabel = ViewUtils.clearAutoResizeTextView(versionLabel);
        copyrightLabel = ViewUtils.clearAutoResizeTextView(copyrightLabel);

        licenseScroll = ViewUtils.clearScrollView(licenseScroll);
        licenseContainer = ViewUtils.clearLinearLayout(licenseContainer);

        licenseNoticeTitle = ViewUtils.clearTextView(licenseNoticeTitle);
        licenseNoticeBody = ViewUtils.clearTextView(licenseNoticeBody);
        lgplLibrariesTitle = ViewUtils.clearTextView(lgplLibrariesTitle);
        lgplLibrariesBody = ViewUtils.clearTextView(lgplLibrariesBody);
        lgplTitle = ViewUtils.clearTextView(lgplTitle);
        lgplVersion = ViewUtils.clearTextView(lgplVersion);
        lgplLicenseBody = ViewUtils.clearTextView(lgplLicenseBody);
        preambleTitle = ViewUtils.clearTextView(preambleTitle);
        preambleBody01 = ViewUtils.clearTextView(preambleBody01);
        preambleBody02 = ViewUtils.clearTextView(preambleBody02);
        preambleBody03 = ViewUtils.clearTextView(preambleBody03);
        preambleBody04 = ViewUtils.clearTextView(preambleBody04);
        termsTitle = ViewUtils.clearTextView(termsTitle);
        termsBody01 = ViewUtils.clearTextView(termsBody01);
        termsBody02 = ViewUtils.clearTextView(termsBody02);
        termsBody03 = ViewUtils.clearTextView(termsBody03);
        termsBody04 = ViewUtils.clearTextView(termsBody04);
        termsBody05 = ViewUtils.clearTextView(termsBody05);
        termsBody06 = ViewUtils.clearTextView(termsBody06);
        termsBody07 = ViewUtils.clearTextView(termsBody07);
        termsBody08 = ViewUtils.clearTextView(termsBody08);
        termsBody09 = ViewUtils.clearTextView(termsBody09);
        termsBody10 = ViewUtils.clearTextView(termsBody10);
        termsBody11 = ViewUtils.clearTextView(termsBody11);
        termsBody12 = ViewUtils.clearTextView(termsBody12);
        noWarrantyTitle = ViewUtils.clearTextView(noWarrantyTitle);
        noWarrantyBody = ViewUtils.clearTextView(noWarrantyBody);
        endTermsTitle = ViewUtils.clearTextView(endTermsTitle);
        endTermsBody01 = ViewUtils.clearTextView(endTermsBody01);
        endTermsBody02 = ViewUtils.clearTextView(endTermsBody02);
        endTermsBody03 = ViewUtils.clearTextView(endTermsBody03);
        endTermsBody04 = ViewUtils.clearTextView(endTermsBody04);
        endTermsBody05 = ViewUtils.clearTextView(endTermsBody05);
        endTermsBody06 = ViewUtils.clearTextView(endTermsBody06);
        swipeListViewTitle = ViewUtils.clearTextView(swipeListViewTitle);
        swipeListViewCopyright = ViewUtils.clearTextView(swipeListViewCopyright);
        swipeListViewLicense = ViewUtils.clearTextView(swipeListViewLicense);
        nineOldAndroidsTitle = ViewUtils.clearTextView(nineOldAndroidsTitle);
        nineOldAndroidsCopyright = ViewUtils.clearTextView(nineOldAndroidsCopyright);
        nineOldAndroidsLicense = ViewUtils.clearTextView(nineOldAndroidsLicense);

        if (toolBar != null) {
            toolBar.release();
            toolBar = null;
        }
    }

    /**
     * Back opens the help root and returns true; every other key returns false.
     */
    @Override
    protected boolean handleKey(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                openHelp();
                return true;
            default:
                return false;
        }
    }

    /**
     * The order matters: the orientation is applied first, then views are created, then
     * applyConfiguration lays them out for the current resource configuration. Only then is
     * contentView set as the screen content.
     */
    @Override
    protected void initLayout() {
        applyOrientation(Configuration.ORIENTATION_LANDSCAPE, true);
        initViews();
        applyConfiguration(getResources().getConfiguration());
        setContentView(contentView);
    }
}
