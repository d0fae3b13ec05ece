package com.vk.id.onetap.compose;

public final class R {
    private R() {
    }
    
    public static final class color {
        private color() {
        }
        
        public static int vkid_azure_300 = 2131099984;
        public static int vkid_azure_A100 = 2131099985;
        public static int vkid_background_modal_inverse = 2131099986;
        public static int vkid_black = 2131099987;
        public static int vkid_black_alpha12 = 2131099988;
        public static int vkid_gray900 = 2131099989;
        public static int vkid_gray900_alpha50 = 2131099990;
        public static int vkid_gray_100 = 2131099991;
        public static int vkid_gray_500 = 2131099992;
        public static int vkid_steel_gray_400 = 2131099993;
        public static int vkid_transparent = 2131099994;
        public static int vkid_ui_background_secondary_alpha = 2131099995;
        public static int vkid_ui_dark_background_secondary_alpha = 2131099996;
        public static int vkid_white = 2131099997;
        public static int vkid_white_alpha12 = 2131099998;
        public static int vkid_white_alpha70 = 2131099999;
    }
    
    public static final class drawable {
        private drawable() {
        }
        
        public static int vkid_icon = 2131231286;
        public static int vkid_icon_blue = 2131231287;
        public static int vkid_icon_white = 2131231288;
        public static int vkid_onetap_bottomsheet_close = 2131231289;
        public static int vkid_onetap_bottomsheet_logo_dark = 2131231290;
        public static int vkid_onetap_bottomsheet_logo_light = 2131231291;
        public static int vkid_sheet_content_error = 2131231292;
        public static int vkid_sheet_content_success = 2131231293;
        public static int vkid_sheet_spinner = 2131231294;
        public static int vkid_spinner = 2131231295;
    }
    
    public static final class string {
        private string() {
        }
        
        public static int vkid_auth_use_another_account = 2131755933;
        public static int vkid_log_in_as = 2131755934;
        public static int vkid_log_in_with_vkid = 2131755935;
        public static int vkid_scenario_common_description = 2131755936;
        public static int vkid_schenario_application_title = 2131755937;
        public static int vkid_schenario_application_vkid_button_text_no_user = 2131755938;
        public static int vkid_schenario_application_vkid_button_text_user_found = 2131755939;
        public static int vkid_schenario_enter_service_title = 2131755940;
        public static int vkid_schenario_enter_service_vkid_button_text_no_user = 2131755941;
        public static int vkid_schenario_enter_service_vkid_button_text_user_found = 2131755942;
        public static int vkid_schenario_enter_to_account_title = 2131755943;
        public static int vkid_schenario_enter_to_account_vkid_button_text_no_user = 2131755944;
        public static int vkid_schenario_enter_to_account_vkid_button_text_user_found = 2131755945;
        public static int vkid_schenario_order_in_service_title = 2131755946;
        public static int vkid_schenario_order_in_service_vkid_button_text_no_user = 2131755947;
        public static int vkid_schenario_order_in_service_vkid_button_text_user_found = 2131755948;
        public static int vkid_schenario_order_title = 2131755949;
        public static int vkid_schenario_order_vkid_button_text_no_user = 2131755950;
        public static int vkid_schenario_order_vkid_button_text_user_found = 2131755951;
        public static int vkid_schenario_registration_for_the_event_title = 2131755952;
        public static int vkid_schenario_registration_for_the_event_vkid_button_text_no_user = 2131755953;
        public static int vkid_schenario_registration_for_the_event_vkid_button_text_user_found = 2131755954;
        public static int vkid_sheet_state_auth_failed = 2131755955;
        public static int vkid_sheet_state_auth_failed_retry = 2131755956;
        public static int vkid_sheet_state_auth_in_progress = 2131755957;
        public static int vkid_sheet_state_auth_success = 2131755958;
    }
}
