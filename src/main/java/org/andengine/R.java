package org.andengine;

public final class R {
    public static final class array {
        public static final int color_scheme_names = 2131165186;
        public static final int color_scheme_values = 2131165187;
        public static final int color_theme_names = 2131165184;
        public static final int color_theme_values = 2131165185;
        public static final int flow_direction_horiz_names = 2131165202;
        public static final int flow_direction_horiz_values = 2131165203;
        public static final int flow_direction_names = 2131165198;
        public static final int flow_direction_values = 2131165199;
        public static final int flow_direction_vert_names = 2131165200;
        public static final int flow_direction_vert_values = 2131165201;
        public static final int flow_strength_horiz_names = 2131165206;
        public static final int flow_strength_horiz_values = 2131165207;
        public static final int flow_strength_vert_names = 2131165204;
        public static final int flow_strength_vert_values = 2131165205;
        public static final int interaction_drop_names = 2131165196;
        public static final int interaction_drop_values = 2131165197;
        public static final int interaction_touch_names = 2131165194;
        public static final int interaction_touch_values = 2131165195;
        public static final int particle_density_names = 2131165190;
        public static final int particle_density_values = 2131165191;
        public static final int particle_shape_names = 2131165188;
        public static final int particle_shape_values = 2131165189;
        public static final int particle_speed_names = 2131165192;
        public static final int particle_speed_values = 2131165193;

        public array() {
        }
    }

    public static final class attr {
        public attr() {
        }
    }

    public static final class color {
        public static final int black_color = 2131230722;
        public static final int custom_theme_color = 2131230720;
        public static final int gray_color = 2131230723;
        public static final int white_color = 2131230721;

        public color() {
        }
    }

    public static final class drawable {
        public static final int above_trees = 2130837504;
        public static final int autumn_breeze = 2130837505;
        public static final int brilliance = 2130837506;
        public static final int checkmark = 2130837507;
        public static final int chinese_new_year = 2130837508;
        public static final int christmas = 2130837509;
        public static final int christmas_waltz = 2130837510;
        public static final int clouds = 2130837511;
        public static final int cupcake = 2130837512;
        public static final int cupids_kiss = 2130837513;
        public static final int diamonds = 2130837514;
        public static final int discs = 2130837515;
        public static final int flow_east = 2130837516;
        public static final int flow_north = 2130837517;
        public static final int flow_northeast = 2130837518;
        public static final int flow_northwest = 2130837519;
        public static final int flow_south = 2130837520;
        public static final int flow_southeast = 2130837521;
        public static final int flow_southwest = 2130837522;
        public static final int flow_west = 2130837523;
        public static final int flower_power = 2130837524;
        public static final int halloween = 2130837525;
        public static final int hearts = 2130837526;
        public static final int ic_launcher = 2130837527;
        public static final int icon = 2130837528;
        public static final int invasion = 2130837529;
        public static final int leaves = 2130837530;
        public static final int lotuses = 2130837531;
        public static final int luma_full = 2130837532;
        public static final int melancholy_citrus = 2130837533;
        public static final int mellow_funk = 2130837534;
        public static final int nebula = 2130837535;
        public static final int northern_lights = 2130837536;
        public static final int orbs = 2130837537;
        public static final int playful_hearts = 2130837538;
        public static final int red_roses = 2130837539;
        public static final int reddit_droid = 2130837540;
        public static final int redditdroids = 2130837541;
        public static final int roses = 2130837542;
        public static final int sakura_bliss = 2130837543;
        public static final int sakuras = 2130837544;
        public static final int shiny_squares = 2130837545;
        public static final int sky_ways = 2130837546;
        public static final int snowflakes = 2130837547;
        public static final int space = 2130837548;
        public static final int spaceships = 2130837549;
        public static final int spooky_hollow = 2130837550;
        public static final int starry_night = 2130837551;
        public static final int stars = 2130837552;
        public static final int stellar_scape = 2130837553;
        public static final int thumb = 2130837554;
        public static final int tranquil_snowfall = 2130837555;
        public static final int twilight_mist = 2130837556;
        public static final int unbreakable = 2130837557;
        public static final int valentines = 2130837558;
        public static final int year_of_dragon = 2130837559;
        public static final int zen_garden = 2130837560;

        public drawable() {
        }
    }

    public static final class id {
        public static final int buttons = 2131361804;
        public static final int check = 2131361795;
        public static final int closebutton = 2131361792;
        public static final int color_picker_view = 2131361796;
        public static final int currentimage = 2131361801;
        public static final int currentlabel = 2131361800;
        public static final int image = 2131361793;
        public static final int infolabel = 2131361802;
        public static final int label = 2131361794;
        public static final int layout_root = 2131361805;
        public static final int new_color_panel = 2131361798;
        public static final int old_color_panel = 2131361797;
        public static final int preferencehome = 2131361806;
        public static final int scroll = 2131361803;
        public static final int topbar = 2131361799;

        public id() {
        }
    }

    public static final class integer {
        public static final int COLOR_BLACK = 2131034112;
        public static final int COLOR_GREEN = 2131034113;
        public static final int color_bg_1 = 2131034116;
        public static final int color_black = 2131034114;
        public static final int color_fg_1 = 2131034115;
        public static final int color_mg_1 = 2131034117;
        public static final int color_mg_2 = 2131034118;

        public integer() {
        }
    }

    public static final class layout {
        public static final int about_view = 2130903040;
        public static final int button_panel = 2130903041;
        public static final int dialog_color_picker = 2130903042;
        public static final int flow_view = 2130903043;
        public static final int launch_view = 2130903044;
        public static final int preferences_view = 2130903045;
        public static final int purchase_view = 2130903046;
        public static final int shape_view = 2130903047;
        public static final int theme_view = 2130903048;

        public layout() {
        }
    }

    public static final class string {
        public static final int about_close = 2131099731;
        public static final int about_heading = 2131099724;
        public static final int about_subheading = 2131099727;
        public static final int about_summary = 2131099723;
        public static final int about_text1 = 2131099725;
        public static final int about_text2 = 2131099726;
        public static final int about_text3 = 2131099728;
        public static final int about_text4 = 2131099729;
        public static final int about_text5 = 2131099730;
        public static final int about_title = 2131099722;
        public static final int app_description = 2131099661;
        public static final int app_name = 2131099649;
        public static final int color1_summary = 2131099654;
        public static final int color1_title = 2131099653;
        public static final int color2_summary = 2131099656;
        public static final int color2_title = 2131099655;
        public static final int color3_summary = 2131099658;
        public static final int color3_title = 2131099657;
        public static final int color4_summary = 2131099660;
        public static final int color4_title = 2131099659;
        public static final int color_bg_summary = 2131099701;
        public static final int color_bg_title = 2131099700;
        public static final int color_fg_summary = 2131099699;
        public static final int color_fg_title = 2131099698;
        public static final int color_mg2_summary = 2131099705;
        public static final int color_mg2_title = 2131099704;
        public static final int color_mg_summary = 2131099703;
        public static final int color_mg_title = 2131099702;
        public static final int color_scheme_summary = 2131099695;
        public static final int color_scheme_title = 2131099694;
        public static final int color_shape_summary = 2131099707;
        public static final int color_shape_title = 2131099706;
        public static final int color_theme_summary = 2131099691;
        public static final int color_theme_title = 2131099690;
        public static final int current_flow_info = 2131099711;
        public static final int current_flow_title = 2131099710;
        public static final int current_shape_info = 2131099709;
        public static final int current_shape_title = 2131099708;
        public static final int current_theme_info = 2131099693;
        public static final int current_theme_title = 2131099692;
        public static final int custom_color_summary = 2131099689;
        public static final int custom_color_title = 2131099688;
        public static final int developer_summary = 2131099733;
        public static final int developer_title = 2131099732;
        public static final int dialog_color_picker = 2131099650;
        public static final int flow_preferences = 2131099669;
        public static final int flow_preferences_summary = 2131099670;
        public static final int flow_strength_horiz_title = 2131099683;
        public static final int flow_strength_vert_title = 2131099684;
        public static final int flow_summary = 2131099682;
        public static final int flow_title = 2131099681;
        public static final int general_preferences = 2131099663;
        public static final int hello = 2131099648;
        public static final int interaction_drop_summary = 2131099678;
        public static final int interaction_drop_title = 2131099677;
        public static final int interaction_preferences = 2131099667;
        public static final int interaction_preferences_summary = 2131099668;
        public static final int interaction_touch_summary = 2131099676;
        public static final int interaction_touch_title = 2131099675;
        public static final int interaction_vibrate_summary = 2131099680;
        public static final int interaction_vibrate_title = 2131099679;
        public static final int launch_continue = 2131099741;
        public static final int launch_heading = 2131099736;
        public static final int launch_text1 = 2131099737;
        public static final int launch_text2 = 2131099738;
        public static final int launch_text3 = 2131099739;
        public static final int launch_text4 = 2131099740;
        public static final int luma_settings = 2131099662;
        public static final int more_info = 2131099664;
        public static final int particle_density_summary = 2131099672;
        public static final int particle_density_title = 2131099671;
        public static final int particle_preferences = 2131099665;
        public static final int particle_preferences_summary = 2131099666;
        public static final int particle_speed_summary = 2131099674;
        public static final int particle_speed_title = 2131099673;
        public static final int pref_category = 2131099652;
        public static final int press_color_to_apply = 2131099651;
        public static final int purchase_view_custom_summary = 2131099720;
        public static final int purchase_view_custom_title = 2131099719;
        public static final int purchase_view_intro = 2131099714;
        public static final int purchase_view_market_title = 2131099721;
        public static final int purchase_view_summary = 2131099713;
        public static final int purchase_view_theme_summary = 2131099716;
        public static final int purchase_view_theme_title = 2131099715;
        public static final int purchase_view_title = 2131099712;
        public static final int purchase_view_touch_summary = 2131099718;
        public static final int purchase_view_touch_title = 2131099717;
        public static final int rate_summary = 2131099735;
        public static final int rate_title = 2131099734;
        public static final int set_theme = 2131099687;
        public static final int shape_summary = 2131099697;
        public static final int shape_title = 2131099696;
        public static final int theme_preferences = 2131099685;
        public static final int theme_preferences_summary = 2131099686;

        public string() {
        }
    }

    public static final class style {
        public static final int BlackTheme = 2131296256;
        public static final int HeadingFont = 2131296259;
        public static final int LaunchBoldText = 2131296262;
        public static final int LaunchText = 2131296261;
        public static final int ParagraphText = 2131296263;
        public static final int SubHeadingFont = 2131296260;
        public static final int ThemeDialog = 2131296258;
        public static final int TransparentTheme = 2131296257;
        public static final int lumaTheme = 2131296264;

        public style() {
        }
    }

    public static final class xml {
        public static final int luma = 2130968576;
        public static final int luma_settings = 2130968577;
        public static final int settings = 2130968578;

        public xml() {
        }
    }
}
