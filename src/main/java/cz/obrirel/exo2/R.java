package cz.obrirel.exo2;

public final class R {
    private R() {}

    public static final class array {
        public static final int exo2_playback_scales = 2130903042;

        private array() {}
    }

    public static final class attr {
        public static final int artworkScaleType = 2130968656;
        public static final int aspectRatio = 2130968658;
        public static final int bgEdge = 2130968723;
        public static final int bgRef = 2130968724;
        public static final int enableSeekGestures = 2130969082;
        public static final int enabledBuffer = 2130969084;
        public static final int enabledScrubber = 2130969085;
        public static final int fastForwardIncrementMs = 2130969153;
        public static final int fgEdge = 2130969160;
        public static final int fgRef = 2130969161;
        public static final int isFullscreen = 2130969273;
        public static final int isInitializingPlayback = 2130969274;
        public static final int keepScreenOnWhilePlaying = 2130969311;
        public static final int playerResizeMode = 2130969635;
        public static final int remainingTimeOpacityPercentage = 2130969683;
        public static final int rewindIncrementMs = 2130969693;
        public static final int seekbarLayout = 2130969719;
        public static final int settingsHeaderViewIcon = 2130969726;
        public static final int settingsHeaderViewText = 2130969727;
        public static final int settingsItemViewIcon = 2130969728;
        public static final int settingsItemViewIconTint = 2130969729;
        public static final int settingsItemViewText = 2130969730;
        public static final int settingsItemViewValue = 2130969731;
        public static final int showBuffering = 2130969768;
        public static final int showChromecast = 2130969769;
        public static final int showControllerDim = 2130969770;
        public static final int showDebugView = 2130969771;
        public static final int showFullscreen = 2130969777;
        public static final int showLivePlaybackControls = 2130969778;
        public static final int showPlaybackControls = 2130969782;
        public static final int showProgress = 2130969783;
        public static final int showSettings = 2130969785;
        public static final int showSubtitles = 2130969786;
        public static final int showTimeContainer = 2130969788;
        public static final int showTimeDuration = 2130969789;
        public static final int showTimePosition = 2130969790;
        public static final int showTitle = 2130969791;
        public static final int timeBarViewPositionColor = 2130969998;
        public static final int useTextureView = 2130970063;

        private attr() {}
    }

    public static final class color {
        public static final int exo2_color_0 = 2131099874;
        public static final int exo2_color_1 = 2131099875;
        public static final int exo2_color_5 = 2131099876;
        public static final int exo2_color_7 = 2131099877;
        public static final int exo2_color_9 = 2131099878;
        public static final int exo2_progress_bar_buffering = 2131099879;
        public static final int exo2_settings_highlight = 2131099880;
        public static final int exo2_time_bar_buffered = 2131099881;
        public static final int exo2_time_bar_position = 2131099882;
        public static final int exo2_time_bar_view_advertisement = 2131099883;
        public static final int exo2_time_bar_view_native_advertisement = 2131099884;

        private color() {}
    }

    public static final class dimen {
        public static final int exo2_0dp = 2131165426;
        public static final int exo2_12dp = 2131165427;
        public static final int exo2_12sp = 2131165428;
        public static final int exo2_14sp = 2131165429;
        public static final int exo2_16dp = 2131165430;
        public static final int exo2_1dp = 2131165431;
        public static final int exo2_20dp = 2131165432;
        public static final int exo2_20sp = 2131165433;
        public static final int exo2_21dp = 2131165434;
        public static final int exo2_24dp = 2131165435;
        public static final int exo2_28dp = 2131165436;
        public static final int exo2_2dp = 2131165437;
        public static final int exo2_30dp = 2131165438;
        public static final int exo2_32dp = 2131165439;
        public static final int exo2_41dp = 2131165440;
        public static final int exo2_42dp = 2131165441;
        public static final int exo2_46dp = 2131165442;
        public static final int exo2_4dp = 2131165443;
        public static final int exo2_52dp = 2131165444;
        public static final int exo2_56dp = 2131165445;
        public static final int exo2_61dp = 2131165446;
        public static final int exo2_62dp = 2131165447;
        public static final int exo2_64dp = 2131165448;
        public static final int exo2_6dp = 2131165449;
        public static final int exo2_82dp = 2131165450;
        public static final int exo2_8dp = 2131165451;
        public static final int exo2_9dp = 2131165452;
        public static final int exo2_ad_overlay_advertisement_more_text_size = 2131165453;
        public static final int exo2_icon_edge_fg_fullscreen_off = 2131165454;
        public static final int exo2_icon_edge_fg_fullscreen_on = 2131165455;
        public static final int exo2_icon_size_fullscreen_off = 2131165456;
        public static final int exo2_icon_size_fullscreen_on = 2131165457;
        public static final int exo2_player_view_timebar_margin_end = 2131165458;
        public static final int exo2_pp_edge_bg_fullscreen_off = 2131165459;
        public static final int exo2_pp_edge_bg_fullscreen_on = 2131165460;
        public static final int exo2_pp_edge_fg_fullscreen_off = 2131165461;
        public static final int exo2_pp_edge_fg_fullscreen_on = 2131165462;
        public static final int exo2_pp_size_fullscreen_off = 2131165463;
        public static final int exo2_pp_size_fullscreen_on = 2131165464;
        public static final int exo2_radius_l = 2131165465;
        public static final int exo2_radius_m = 2131165466;
        public static final int exo2_radius_s = 2131165467;
        public static final int exo2_radius_xl = 2131165468;
        public static final int exo2_radius_xs = 2131165469;
        public static final int exo2_radius_xxl = 2131165470;
        public static final int exo2_replay_edge_fg_fullscreen_off = 2131165471;
        public static final int exo2_replay_edge_fg_fullscreen_on = 2131165472;
        public static final int exo2_timebar_height = 2131165473;
        public static final int exo2_title_size_fullscreen_off = 2131165474;
        public static final int exo2_title_size_fullscreen_on = 2131165475;

        private dimen() {}
    }

    public static final class drawable {
        public static final int exo2_ad_group_shape = 2131230965;
        public static final int exo2_button_continue = 2131230966;
        public static final int exo2_icon_back = 2131230967;
        public static final int exo2_icon_chromecast = 2131230968;
        public static final int exo2_icon_circle = 2131230969;
        public static final int exo2_icon_circle_red = 2131230970;
        public static final int exo2_icon_close = 2131230971;
        public static final int exo2_icon_fullscreen_enter = 2131230972;
        public static final int exo2_icon_fullscreen_exit = 2131230973;
        public static final int exo2_icon_live = 2131230974;
        public static final int exo2_icon_live_background = 2131230975;
        public static final int exo2_icon_no_sound = 2131230976;
        public static final int exo2_icon_pause = 2131230977;
        public static final int exo2_icon_play = 2131230978;
        public static final int exo2_icon_playback_speed = 2131230979;
        public static final int exo2_icon_replay = 2131230980;
        public static final int exo2_icon_settings = 2131230981;
        public static final int exo2_icon_squarecircle = 2131230982;
        public static final int exo2_icon_subtitles_activated_true = 2131230983;
        public static final int exo2_icon_subtitles_enable_false = 2131230984;
        public static final int exo2_icon_subtitles_enable_true = 2131230985;
        public static final int exo2_icon_video_quality = 2131230986;
        public static final int exo2_icon_volume_on = 2131230987;
        public static final int exo2_icon_volume_up = 2131230988;
        public static final int exo2_native_ad_bottom_gradient = 2131230989;
        public static final int exo2_ripple_effect_circle = 2131230990;
        public static final int exo2_ripple_effect_rectangle = 2131230991;
        public static final int exo2_ripple_effect_rectangle_radius_xl = 2131230992;
        public static final int exo2_ripple_effect_rectangle_radius_xxl = 2131230993;
        public static final int exo2_selector_fullscreen = 2131230994;
        public static final int exo2_selector_mute = 2131230995;
        public static final int exo2_selector_subtitles = 2131230996;
        public static final int exo2_setting_format_row_background = 2131230997;
        public static final int exo2_shape_ad_skip_button = 2131230998;
        public static final int exo2_shape_rectangle = 2131230999;
        public static final int exo2_shape_sprite_sheet_preview = 2131231000;
        public static final int exo2_timebar_no_corner_radius = 2131231001;
        public static final int exo2_timebar_progress = 2131231002;
        public static final int exo2_timebar_shape = 2131231003;

        private drawable() {}
    }

    public static final class fraction {
        public static final int exo2_dim_alpha_fraction = 2131361792;

        private fraction() {}
    }

    public static final class id {
        public static final int all = 2131427466;
        public static final int center = 2131427561;
        public static final int centerCrop = 2131427562;
        public static final int centerInside = 2131427563;
        public static final int exo2_ad_overlay_advertisement_count = 2131427737;
        public static final int exo2_ad_overlay_advertisement_countdown = 2131427738;
        public static final int exo2_ad_overlay_advertisement_countdown_progress = 2131427739;
        public static final int exo2_ad_overlay_advertisement_more = 2131427740;
        public static final int exo2_ad_overlay_advertisement_top_container = 2131427741;
        public static final int exo2_ad_overlay_frame = 2131427742;
        public static final int exo2_ad_overlay_mute = 2131427743;
        public static final int exo2_ad_overlay_time_bar = 2131427744;
        public static final int exo2_ad_overlay_time_fullscreen = 2131427745;
        public static final int exo2_ad_skip_button_layout_text = 2131427746;
        public static final int exo2_debug_view = 2131427747;
        public static final int exo2_double_tap_layout = 2131427748;
        public static final int exo2_double_tap_seek_dim = 2131427749;
        public static final int exo2_double_tap_seek_fastforward = 2131427750;
        public static final int exo2_double_tap_seek_rewind = 2131427751;
        public static final int exo2_gesture_layout = 2131427752;
        public static final int exo2_play_pause_container = 2131427753;
        public static final int exo2_playback_controls_container = 2131427754;
        public static final int exo2_player_view = 2131427755;
        public static final int exo2_player_view_cast_artwork = 2131427756;
        public static final int exo2_player_view_chromecast = 2131427757;
        public static final int exo2_player_view_dim = 2131427758;
        public static final int exo2_player_view_double_tap = 2131427759;
        public static final int exo2_player_view_fullscreen = 2131427760;
        public static final int exo2_player_view_settings = 2131427761;
        public static final int exo2_player_view_sprite_container = 2131427762;
        public static final int exo2_player_view_sprite_preview = 2131427763;
        public static final int exo2_player_view_sprite_time = 2131427764;
        public static final int exo2_player_view_subtitles = 2131427765;
        public static final int exo2_player_view_time_container = 2131427766;
        public static final int exo2_player_view_time_separator = 2131427767;
        public static final int exo2_player_view_title = 2131427768;
        public static final int exo2_preview_continue = 2131427769;
        public static final int exo2_settings_audio = 2131427770;
        public static final int exo2_settings_close = 2131427771;
        public static final int exo2_settings_formats = 2131427772;
        public static final int exo2_settings_header_icon = 2131427773;
        public static final int exo2_settings_header_text = 2131427774;
        public static final int exo2_settings_item_icon = 2131427775;
        public static final int exo2_settings_item_text = 2131427776;
        public static final int exo2_settings_item_value = 2131427777;
        public static final int exo2_settings_playback_scale = 2131427778;
        public static final int exo2_settings_subtitles = 2131427779;
        public static final int exo2_settings_title = 2131427780;
        public static final int exo2_settings_video = 2131427781;
        public static final int exo_from_start = 2131427800;
        public static final int exo_from_start_container = 2131427801;
        public static final int exo_live = 2131427805;
        public static final int exo_live_container = 2131427806;
        public static final int exo_replay = 2131427823;
        public static final int fill = 2131427848;
        public static final int fit = 2131427852;
        public static final int fitCenter = 2131427853;
        public static final int fitEnd = 2131427854;
        public static final int fitStart = 2131427855;
        public static final int fitXY = 2131427857;
        public static final int fixed_height = 2131427859;
        public static final int fixed_width = 2131427860;
        public static final int matrix = 2131428034;
        public static final int none = 2131428184;
        public static final int progress = 2131428303;
        public static final int timebar = 2131428554;
        public static final int zoom = 2131428634;

        private id() {}
    }

    public static final class integer {
        public static final int exo2_dim_alpha_float = 2131492874;

        private integer() {}
    }

    public static final class layout {
        public static final int exo2_ad_overlay_layout = 2131624038;
        public static final int exo2_ad_skip_button_layout = 2131624039;
        public static final int exo2_controller_layout = 2131624040;
        public static final int exo2_double_tap_seek_layout = 2131624041;
        public static final int exo2_native_ad_overlay_layout = 2131624042;
        public static final int exo2_player_layout_surface_view = 2131624043;
        public static final int exo2_player_layout_texture_view = 2131624044;
        public static final int exo2_player_view_layout = 2131624045;
        public static final int exo2_setting_format_row_layout = 2131624046;
        public static final int exo2_settings_dialog_item_layout = 2131624047;
        public static final int exo2_settings_dialog_layout = 2131624048;
        public static final int exo2_settings_formats_dialog_layout = 2131624049;
        public static final int exo2_settings_header_layout = 2131624050;

        private layout() {}
    }

    public static final class mipmap {
        public static final int exo2_image_timebar_buffering_1 = 2131820544;
        public static final int exo2_image_timebar_buffering_2 = 2131820545;
        public static final int exo2_image_timebar_buffering_3 = 2131820546;
        public static final int exo2_image_timebar_buffering_4 = 2131820547;
        public static final int exo2_image_timebar_buffering_5 = 2131820548;
        public static final int exo2_image_timebar_buffering_6 = 2131820549;
        public static final int exo2_image_timebar_buffering_7 = 2131820550;
        public static final int exo2_image_timebar_buffering_8 = 2131820551;

        private mipmap() {}
    }

    public static final class plurals {
        public static final int exo2_advertisement_count_plurals = 2131951617;
        public static final int exo2_advertisement_skip_after_plurals = 2131951618;

        private plurals() {}
    }

    public static final class string {
        public static final int exo2_advertisement_count_few = 2132082945;
        public static final int exo2_advertisement_count_many = 2132082946;
        public static final int exo2_advertisement_count_one = 2132082947;
        public static final int exo2_advertisement_count_other = 2132082948;
        public static final int exo2_advertisement_count_two = 2132082949;
        public static final int exo2_advertisement_count_zero = 2132082950;
        public static final int exo2_advertisement_learn_intrest = 2132082951;
        public static final int exo2_advertisement_learn_more = 2132082952;
        public static final int exo2_advertisement_skip = 2132082953;
        public static final int exo2_advertisement_skip_after_rest = 2132082954;
        public static final int exo2_back = 2132082955;
        public static final int exo2_controls_live = 2132082956;
        public static final int exo2_controls_live_description = 2132082957;
        public static final int exo2_controls_playback_speed = 2132082958;
        public static final int exo2_controls_replay_description = 2132082959;
        public static final int exo2_download_resume = 2132082960;
        public static final int exo2_lorem_ipsum = 2132082961;
        public static final int exo2_playback_notification_channel = 2132082962;
        public static final int exo2_playback_scale = 2132082963;
        public static final int exo2_preview_continue_button_text = 2132082964;
        public static final int exo2_seek_sec = 2132082965;
        public static final int exo2_slash = 2132082966;
        public static final int exo2_slash_with_space_around = 2132082967;
        public static final int exo2_subtitles = 2132082968;
        public static final int exo2_track_selection_auto = 2132082969;
        public static final int exo2_track_selection_default = 2132082970;
        public static final int exo2_track_selection_subtitles_disabled = 2132082971;
        public static final int exo2_track_selection_subtitles_none = 2132082972;
        public static final int exo2_track_selection_title_audio = 2132082973;
        public static final int exo2_track_selection_title_text = 2132082974;
        public static final int exo2_track_selection_title_video = 2132082975;
        public static final int exo2_track_selection_unavailable = 2132082976;
        public static final int exo2_volume = 2132082977;

        private string() {}
    }

    public static final class style {
        public static final int Exo2CastChooserDialogTheme = 2132148545;
        public static final int Exo2CastControllerDialogTheme = 2132148546;
        public static final int Exo2CastDialogTheme = 2132148547;
        public static final int exo2_controller_title_font = 2132149556;
        public static final int exo2_controller_title_text_style = 2132149557;
        public static final int exo2_controls_live_font = 2132149558;
        public static final int exo2_controls_live_text_style = 2132149559;
        public static final int exo2_player_view_time_font = 2132149560;
        public static final int exo2_player_view_time_text = 2132149561;
        public static final int exo2_seek_text_font = 2132149562;
        public static final int exo2_seek_text_view = 2132149563;
        public static final int exo2_settings_font = 2132149564;

        private style() {}
    }

    public static final class styleable {
        public static final int Exo2BgFgFxTextView_bgEdge = 0;
        public static final int Exo2BgFgFxTextView_bgRef = 1;
        public static final int[] Exo2BgFgFxTextView = {2130968723, 2130968724, 2130969160, 2130969161};
        public static final int Exo2BgFgFxTextView_fgEdge = 2;
        public static final int Exo2BgFgFxTextView_fgRef = 3;
        public static final int Exo2PlayerView_artworkScaleType = 0;
        public static final int Exo2PlayerView_aspectRatio = 1;
        public static final int Exo2PlayerView_enableSeekGestures = 2;
        public static final int Exo2PlayerView_fastForwardIncrementMs = 3;
        public static final int Exo2PlayerView_isFullscreen = 4;
        public static final int Exo2PlayerView_isInitializingPlayback = 5;
        public static final int Exo2PlayerView_keepScreenOnWhilePlaying = 6;
        public static final int Exo2PlayerView_playerResizeMode = 7;
        public static final int Exo2PlayerView_rewindIncrementMs = 8;
        public static final int Exo2PlayerView_showBuffering = 9;
        public static final int Exo2PlayerView_showChromecast = 10;
        public static final int Exo2PlayerView_showControllerDim = 11;
        public static final int Exo2PlayerView_showDebugView = 12;
        public static final int Exo2PlayerView_showFullscreen = 13;
        public static final int Exo2PlayerView_showLivePlaybackControls = 14;
        public static final int Exo2PlayerView_showPlaybackControls = 15;
        public static final int Exo2PlayerView_showProgress = 16;
        public static final int Exo2PlayerView_showSettings = 17;
        public static final int Exo2PlayerView_showSubtitles = 18;
        public static final int Exo2PlayerView_showTimeContainer = 19;
        public static final int Exo2PlayerView_showTimeDuration = 20;
        public static final int Exo2PlayerView_showTimePosition = 21;
        public static final int Exo2PlayerView_showTitle = 22;
        public static final int Exo2PlayerView_useTextureView = 23;
        public static final int[] Exo2PlayerView = {2130968656, 2130968658, 2130969082, 2130969153, 2130969273, 2130969274, 2130969311, 2130969635, 2130969693, 2130969768, 2130969769, 2130969770, 2130969771, 2130969777, 2130969778, 2130969782, 2130969783, 2130969785, 2130969786, 2130969788, 2130969789, 2130969790, 2130969791, 2130970063};
        public static final int[] Exo2SeekTextView = new int[0];
        public static final int Exo2SettingsHeaderView_settingsHeaderViewIcon = 0;
        public static final int Exo2SettingsHeaderView_settingsHeaderViewText = 1;
        public static final int[] Exo2SettingsHeaderView = {2130969726, 2130969727};
        public static final int Exo2SettingsItemView_settingsItemViewIcon = 0;
        public static final int Exo2SettingsItemView_settingsItemViewIconTint = 1;
        public static final int Exo2SettingsItemView_settingsItemViewText = 2;
        public static final int[] Exo2SettingsItemView = {2130969728, 2130969729, 2130969730, 2130969731};
        public static final int Exo2SettingsItemView_settingsItemViewValue = 3;
        public static final int Exo2TimeBarView_enabledBuffer = 0;
        public static final int Exo2TimeBarView_enabledScrubber = 1;
        public static final int[] Exo2TimeBarView = {2130969084, 2130969085, 2130969683, 2130969719, 2130969998};
        public static final int Exo2TimeBarView_remainingTimeOpacityPercentage = 2;
        public static final int Exo2TimeBarView_seekbarLayout = 3;
        public static final int Exo2TimeBarView_timeBarViewPositionColor = 4;

        private styleable() {}
    }
}
