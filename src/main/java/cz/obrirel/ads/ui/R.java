package cz.obrirel.ads.ui;

public final class R {
  public static final class id {
    public static final int ad_unit = 2131427428;

    public static final int advert_app_genre = 2131427435;

    public static final int advert_app_info_container = 2131427436;

    public static final int advert_app_name = 2131427437;

    public static final int advert_app_publisher = 2131427438;

    public static final int advert_box = 2131427439;

    public static final int advert_button = 2131427440;

    public static final int advert_button_center = 2131427441;

    public static final int advert_button_footer = 2131427442;

    public static final int advert_divider = 2131427443;

    public static final int advert_header = 2131427444;

    public static final int advert_icon = 2131427445;

    public static final int advert_image = 2131427446;

    public static final int advert_info = 2131427447;

    public static final int advert_label = 2131427448;

    public static final int advert_loading = 2131427449;

    public static final int advert_logo = 2131427450;

    public static final int advert_product_image = 2131427451;

    public static final int advert_product_info = 2131427452;

    public static final int advert_product_name = 2131427453;

    public static final int advert_product_price = 2131427454;

    public static final int advert_products = 2131427455;

    public static final int advert_sklik_container = 2131427456;

    public static final int advert_sklik_text = 2131427457;

    public static final int advert_sklik_title = 2131427458;

    public static final int backImage = 2131427511;

    public static final int container = 2131427589;

    public static final int frontImage = 2131427871;

    public static final int fullscreen_holder = 2131427873;

    public static final int main_layout = 2131428010;

    public static final int native_ad_body = 2131428164;

    public static final int native_ad_call_to_action = 2131428165;

    public static final int native_ad_social_context = 2131428166;

    public static final int native_ad_title = 2131428167;

    public static final int native_adchoice_layout = 2131428168;

    public static final int native_text_layout = 2131428169;

    public static final int sklik_label = 2131428455;

    public static final int stars_empty = 2131428483;

    public static final int stars_fill = 2131428484;

    public static final int stars_reviewers = 2131428485;
  }

  public static final class raw {
    public static final int isrgrootx1 = 2132017154;
  }

  public static final class drawable {
    public static final int sklik_border = 2131231728;

    public static final int star_fill = 2131231730;

    public static final int star_empty = 2131231729;

    public static final int advert_install_button = 2131230845;

    public static final int advert_install_button_normal = 2131230846;

    public static final int advert_intext_bg = 2131230847;

    public static final int ic_gamble = 2131231168;

    public static final int ic_launcher = 2131231207;

    public static final int ic_mark_paw = 2131231216;
  }

  public static final class color {
    public static final int advert_app_promo_install_text = 2131099684;

    public static final int advert_button_install = 2131099685;

    public static final int advert_divider_color = 2131099686;

    public static final int advert_footer_button_text = 2131099687;

    public static final int advert_frame = 2131099688;

    public static final int advert_header_text = 2131099689;

    public static final int advert_label = 2131099690;

    public static final int advert_sklik_advert_title = 2131099691;

    public static final int advert_sklik_border = 2131099692;

    public static final int advert_sklik_text = 2131099693;

    public static final int advert_sklik_title = 2131099694;

    public static final int advert_text = 2131099695;

    public static final int advert_text_highlight = 2131099696;

    public static final int advert_text_highlight_pressed = 2131099697;

    public static final int advert_text_secondary = 2131099698;

    public static final int advert_text_secondary_alpha = 2131099699;
  }

  public static final class dimen {
    public static final int advert_app_promo_app_info_margin_bottom = 2131165272;

    public static final int advert_app_promo_app_info_text_size = 2131165273;

    public static final int advert_app_promo_app_name_margin_bottom = 2131165274;

    public static final int advert_app_promo_app_rating_text_margin_left = 2131165275;

    public static final int advert_app_promo_button_height = 2131165276;

    public static final int advert_app_promo_button_padding_horizontal = 2131165277;

    public static final int advert_app_promo_icon_size = 2131165278;

    public static final int advert_app_promo_info_text_size = 2131165279;

    public static final int advert_app_promo_install_text_size = 2131165280;

    public static final int advert_app_promo_margin_bottom = 2131165281;

    public static final int advert_app_promo_margin_horizontal = 2131165282;

    public static final int advert_app_promo_name_text_size = 2131165283;

    public static final int advert_app_promo_space_vertical = 2131165284;

    public static final int advert_divider_height = 2131165285;

    public static final int advert_frame_size = 2131165286;

    public static final int advert_label_margin_bottom = 2131165287;

    public static final int advert_label_size = 2131165288;

    public static final int advert_product_divider_space = 2131165289;

    public static final int advert_product_divider_space_bottom = 2131165290;

    public static final int advert_product_footer_margin_top = 2131165291;

    public static final int advert_product_footer_text_size = 2131165292;

    public static final int advert_product_image_height = 2131165293;

    public static final int advert_product_image_margin_right = 2131165294;

    public static final int advert_product_image_width = 2131165295;

    public static final int advert_product_list_header_text_size = 2131165296;

    public static final int advert_product_text2_size = 2131165297;

    public static final int advert_product_text_size = 2131165298;

    public static final int advert_product_text_space = 2131165299;

    public static final int advert_products_header_margin_bottom = 2131165300;

    public static final int advert_products_logo_height = 2131165301;

    public static final int advert_products_logo_width = 2131165302;

    public static final int advert_products_margin_horizontal = 2131165303;

    public static final int advert_products_margin_vertical = 2131165304;

    public static final int advert_products_name_margin_bottom = 2131165305;

    public static final int advert_sklik_text_size = 2131165306;

    public static final int advert_sklik_title_size = 2131165307;
  }

  public static final class layout {
    public static final int advert_app_promo_view = 2131623986;

    public static final int advert_banner_view = 2131623987;

    public static final int advert_facebook_view = 2131623988;

    public static final int advert_fullscreen_view = 2131623989;

    public static final int advert_iframe_view = 2131623990;

    public static final int advert_intext_view = 2131623991;

    public static final int advert_layout = 2131623992;

    public static final int advert_overlay_full_view = 2131623993;

    public static final int advert_product_list_detail_view = 2131623994;

    public static final int advert_product_list_detail_view_item = 2131623995;

    public static final int advert_sklik = 2131623996;

    public static final int advert_sklik_item = 2131623997;

    public static final int advert_view = 2131623998;

    public static final int layout_google = 2131624152;

    public static final int star_layout_widget = 2131624310;
  }

  public static final class string {
    public static final int advert_app_promo_install = 2132082723;

    public static final int advert_label = 2132082724;

    public static final int advert_reviewer_count = 2132082725;

    public static final int advert_sklik_label = 2132082726;

    public static final int advert_vast_label = 2132082727;

    public static final int app_name = 2132082737;

    public static final int szn_advert_gamble = 2132083532;

    public static final int szn_advert_source_appklik = 2132083533;

    public static final int szn_advert_source_beta = 2132083534;

    public static final int szn_advert_source_prod = 2132083535;

    public static final int szn_advert_source_test = 2132083536;
  }

  public static final class style {
    public static final int AdvertLabelText = 2132148225;
  }
}
