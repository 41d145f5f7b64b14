/*
 * Gathers the module's Android resource ids into one holder per kind: view ids, layouts, strings,
 * drawables, background drawables, dimensions, colours and styles. Every field is a public static
 * final int assigned from the matching R field, so AppResources.LayoutRes.inputBar and
 * R.layout.input_bar give the same id. No method runs here. A value is only an id, so turning it
 * into a view, a string or a drawable still needs a Context, an inflated layout or findViewById at
 * the caller. The tests in this module find the chat screen's views through IdRes.
 */
package com.jd.lib.bing;

/**
 * Resource ids for the module's code, by kind. Each field names the aapt resource in R that
 * holds it: a camelCase field maps to the snake_case resource (inputBar to R.layout.input_bar).
 */
public final class AppResources {

    /**
     * A private constructor and no other members leave the outer class a namespace only, so
     * nothing can create an instance of it.
     */
    private AppResources() {
    }

    /** Ids of the views the code looks up */
    public static final class IdRes {
        /**
         * Field names follow the resource name in one of two ways: some keep the snake_case as it
         * is (action_button), while others are camelCase, where each underscore drops and the next
         * letter is capitalised (albumButton for album_button).
         */
        public static final int action_button = R.id.action_button;
        public static final int albumButton = R.id.album_button;
        public static final int avatar = R.id.avatar;
        public static final int avatar_image = R.id.avatar_image;
        public static final int back_button = R.id.back_button;
        public static final int cameraButton = R.id.camera_button;
        public static final int cancel = R.id.cancel;
        public static final int certifiedIcon = R.id.certified_icon;
        public static final int chatPanel = R.id.chat_panel;
        public static final int clauseButton = R.id.clause_button;
        public static final int code_input = R.id.code_input;
        public static final int content_container = R.id.content_container;
        public static final int contentWrapper = R.id.content_wrapper;
        public static final int delete_all_msg = R.id.delete_all_msg;
        public static final int divider = R.id.divider;
        public static final int empty_view = R.id.empty_view;
        public static final int feedback_msg = R.id.feedback_msg;
        public static final int funPanelContainer = R.id.fun_panel_container;
        public static final int get_code_button = R.id.get_code_button;
        public static final int hideMenuIcon = R.id.hide_menu_icon;
        public static final int image_choose_bottom_bar = R.id.image_choose_bottom_bar;
        public static final int image_choose_camera = R.id.image_choose_camera;
        public static final int image_choose_cancel = R.id.image_choose_cancel;
        public static final int image_choose_close = R.id.image_choose_close;
        public static final int image_choose_grid = R.id.image_choose_grid;
        public static final int image_choose_send = R.id.image_choose_send;
        public static final int image_choose_title = R.id.image_choose_title;
        public static final int image_choose_title_bar = R.id.image_choose_title_bar;
        public static final int input_bar_container = R.id.input_bar_container;
        /**
         * The history test types into inputEdit and then clicks sendButton to post a message as
         * the user.
         */
        public static final int inputEdit = R.id.input_edit;
        public static final int intercept_wrapper = R.id.intercept_wrapper;
        public static final int intro_desc_button = R.id.intro_desc_button;
        public static final int intro_title_button = R.id.intro_title_button;
        public static final int itemIcon = R.id.item_icon;
        public static final int itemText = R.id.item_text;
        public static final int jdbing_title = R.id.jdbing_title;
        public static final int keyboard_button = R.id.keyboard_button;
        public static final int label = R.id.label;
        public static final int loading_text = R.id.loading_text;
        public static final int loadingView = R.id.loading_view;
        public static final int menuContainer = R.id.menu_container;
        public static final int menuItemText = R.id.menu_item_text;
        public static final int menuSwitch = R.id.menu_switch;
        public static final int menuToggleIcon = R.id.menu_toggle_icon;
        /**
         * message_list is cast to ListView wherever the tests look it up, and they read messages
         * from its adapter, so if this id named any other kind of view those casts would throw
         * ClassCastException.
         */
        public static final int message_list = R.id.message_list;
        public static final int messageText = R.id.message_text;
        public static final int mobileItem = R.id.mobile_item;
        public static final int more_button = R.id.more_button;
        public static final int notice_link = R.id.notice_link;
        public static final int otherPhonesButton = R.id.other_phones_button;
        public static final int phone_input = R.id.phone_input;
        public static final int picture = R.id.picture;
        /**
         * productFrame1 to productFrame3 are the three product slots of a multi-product card; a
         * card with two products hides the third frame with GONE, as the card test checks.
         */
        public static final int productFrame1 = R.id.product_frame1;
        public static final int productFrame2 = R.id.product_frame2;
        public static final int productFrame3 = R.id.product_frame3;
        /**
         * The unnumbered productImage, productPrice and productTitle are separate ids from the
         * numbered slot views: productImage maps to R.id.product_image, not to product_image1.
         */
        public static final int productImage = R.id.product_image;
        public static final int productImage1 = R.id.product_image1;
        public static final int productImage2 = R.id.product_image2;
        public static final int productImage3 = R.id.product_image3;
        public static final int productPrice = R.id.product_price;
        public static final int productPrice1 = R.id.product_price1;
        public static final int productPrice2 = R.id.product_price2;
        public static final int productPrice3 = R.id.product_price3;
        public static final int productTitle = R.id.product_title;
        public static final int productTitle1 = R.id.product_title1;
        public static final int productTitle2 = R.id.product_title2;
        public static final int productTitle3 = R.id.product_title3;
        public static final int promoIcon = R.id.promo_icon;
        public static final int ratingBar = R.id.rating_bar;
        public static final int ratingContainer = R.id.rating_container;
        public static final int resize_layout = R.id.resize_layout;
        public static final int salesText = R.id.sales_text;
        public static final int scoreText = R.id.score_text;
        public static final int selectedMark = R.id.selected_mark;
        /**
         * send_button and sendButton both read R.id.send_button, so either name finds the same
         * view, and changing one mapping leaves the other still pointing at the old resource.
         */
        public static final int send_button = R.id.send_button;
        public static final int sendButton = R.id.send_button;
        public static final int sendFailIcon = R.id.send_fail_icon;
        public static final int sendProgress = R.id.send_progress;
        public static final int shopLogo = R.id.shop_logo;
        public static final int shopName = R.id.shop_name;
        public static final int showMenuIcon = R.id.show_menu_icon;
        public static final int subMenuFragment = R.id.sub_menu_fragment;
        public static final int subMenuIndicator = R.id.sub_menu_indicator;
        public static final int tagContainer = R.id.tag_container;
        public static final int thumbnail = R.id.thumbnail;
        public static final int title_bar = R.id.title_bar;
        public static final int web_view = R.id.web_view;

        /**
         * Each nested holder has its own private constructor for the same reason as the outer
         * class, and its static fields stay reachable through the class name.
         */
        private IdRes() {
        }
    }

    /** Layouts */
    public static final class LayoutRes {
        /**
         * Layout fields mix the two naming styles as well: actionPopup is R.layout.action_popup,
         * while activity_chat keeps the resource name unchanged.
         */
        public static final int actionPopup = R.layout.action_popup;
        public static final int activity_chat = R.layout.activity_chat;
        public static final int activity_extrance = R.layout.activity_extrance;
        public static final int activity_intro = R.layout.activity_intro;
        public static final int activity_validate = R.layout.activity_validate;
        public static final int activityMain = R.layout.activity_main;
        public static final int funPanel = R.layout.fun_panel;
        public static final int image_choose = R.layout.image_choose;
        public static final int imageChooseItem = R.layout.image_choose_item;
        public static final int inputBar = R.layout.input_bar;
        public static final int left_message_view = R.layout.left_message_view;
        /**
         * R.layout.loading_dialog shares its name with the style R.style.loading_dialog in
         * StyleRes, but the two are different resource types, so these fields hold different ids
         * and neither can stand in for the other.
         */
        public static final int loading_dialog = R.layout.loading_dialog;
        public static final int menuItem = R.layout.menu_item;
        public static final int messageLeftProductCard = R.layout.message_left_product_card;
        /**
         * messageLeftProductCard and messageLeftProductCard2 are two distinct layouts,
         * message_left_product_card and message_left_product_card2; the trailing digit joins the
         * last word without an underscore.
         */
        public static final int messageLeftProductCard2 = R.layout.message_left_product_card2;
        public static final int messageLeftShopCard = R.layout.message_left_shop_card;
        public static final int messageLeftTextCard = R.layout.message_left_text_card;
        public static final int messageRightCard = R.layout.message_right_card;
        public static final int messageRightPicture = R.layout.message_right_picture;
        public static final int more_popup = R.layout.more_popup;
        public static final int subMenu = R.layout.sub_menu;
        public static final int subMenuItem = R.layout.sub_menu_item;

        private LayoutRes() {
        }
    }

    /** Strings */
    public static final class StringRes {
        public static final int bindMessage = R.string.bind_message;
        /**
         * When a camelCase name maps back, digits stay attached to the word before them:
         * bindToast010 is R.string.bind_toast010, and profileToast003Text is
         * R.string.profile_toast003_text.
         */
        public static final int bindToast010 = R.string.bind_toast010;
        public static final int clear_confirm = R.string.clear_confirm;
        public static final int confirm = R.string.confirm;
        public static final int emptyCode = R.string.empty_code;
        public static final int errorMessage = R.string.error_message;
        public static final int getCodeText = R.string.get_code_text;
        public static final int hintMessage = R.string.hint_message;
        public static final int inputHint = R.string.input_hint;
        public static final int intro_desc = R.string.intro_desc;
        public static final int intro_title = R.string.intro_title;
        public static final int introToast = R.string.intro_toast;
        public static final int invalidPhone = R.string.invalid_phone;
        public static final int mobileFormat = R.string.mobile_format;
        public static final int profileToast003Text = R.string.profile_toast003_text;
        public static final int profileToast004Text = R.string.profile_toast004_text;
        public static final int resendConfirm = R.string.resend_confirm;
        public static final int retryMessage = R.string.retry_message;
        public static final int salesCount = R.string.sales_count;
        /**
         * Multi-word names split at every capital, so salesCountTenThousand maps to
         * R.string.sales_count_ten_thousand, a separate string from salesCount.
         */
        public static final int salesCountTenThousand = R.string.sales_count_ten_thousand;
        public static final int scorePrefix = R.string.score_prefix;
        public static final int sdcardMessage = R.string.sdcard_message;
        public static final int sdcardTitle = R.string.sdcard_title;
        public static final int stateToast003 = R.string.state_toast003;
        public static final int stateToast004 = R.string.state_toast004;
        public static final int warnMessage = R.string.warn_message;

        private StringRes() {
        }
    }

    /** Drawables */
    public static final class DrawableRes {
        /**
         * Ids from every holder are plain ints, so the compiler accepts a DrawableRes value where
         * a layout or string id is expected; the holder name is the only check on the kind.
         */
        public static final int addButtonBackground = R.drawable.add_button_background;
        public static final int avatarFrame = R.drawable.avatar_frame;
        public static final int defaultAvatar = R.drawable.default_avatar;
        public static final int headerTile = R.drawable.header_tile;
        public static final int imagePlaceholder = R.drawable.image_placeholder;
        public static final int newBadge = R.drawable.new_badge;
        public static final int pictureBubbleBg = R.drawable.picture_bubble_bg;
        public static final int sendButtonBackground = R.drawable.send_button_background;
        public static final int shopLogoPlaceholder = R.drawable.shop_logo_placeholder;
        public static final int switchToKeyboard = R.drawable.switch_to_keyboard;
        public static final int switchToMenu = R.drawable.switch_to_menu;

        private DrawableRes() {
        }
    }

    /** Drawables used as view backgrounds */
    public static final class BackgroundRes {
        /**
         * BackgroundRes values are R.drawable ids just like those in DrawableRes; the two holders
         * split drawables by use, not by resource type, so a background id fits anywhere a
         * drawable id does.
         */
        public static final int headerBackground = R.drawable.header_background;
        public static final int menuDivider = R.drawable.menu_divider;

        private BackgroundRes() {
        }
    }

    /** Dimensions */
    public static final class DimenRes {
        /**
         * A dimension id still has to be resolved, for example through
         * Resources.getDimensionPixelSize, to become pixels for the current screen density.
         */
        public static final int avatarSize = R.dimen.avatar_size;
        public static final int badgeOffset = R.dimen.badge_offset;
        public static final int newBadgeOffset = R.dimen.new_badge_offset;

        private DimenRes() {
        }
    }

    /** Colours */
    public static final class ColorRes {
        /**
         * Colour ids likewise need resolving through the resources before use; the int here is the
         * id, not an ARGB value.
         */
        public static final int scoreHighlight = R.color.score_highlight;
        public static final int shareLink = R.color.share_link;

        private ColorRes() {
        }
    }

    /** Styles */
    public static final class StyleRes {
        public static final int loadingDialog = R.style.loading_dialog;

        private StyleRes() {
        }
    }
}
