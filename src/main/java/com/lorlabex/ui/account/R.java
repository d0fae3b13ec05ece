package com.lorlabex.ui.account;

public final class R {
    private R() {
    }
    
    public static final class dimen {
        private dimen() {
        }
        
        public static int kg_ui_account__bind_and_unbind_item_margin_ver = 2131165447;
        public static int kg_ui_account__kg_account_list_item_padding_hor = 2131165448;
        public static int kg_ui_account__kg_role_avatar_margin = 2131165449;
        public static int kg_ui_account__kg_role_item_margin_hor = 2131165450;
        public static int kg_ui_account__kg_role_item_top_margin = 2131165451;
    }
    
    public static final class id {
        private id() {
        }
        
        public static int kg_ui_account__btn_container = 2131296713;
        public static int kg_ui_account__content_area = 2131296714;
        public static int kg_ui_account__keep_login = 2131296715;
        public static int kg_ui_account__keep_login_text = 2131296716;
        public static int kg_ui_account__kg_account_and_arrow = 2131296717;
        public static int kg_ui_account__kg_avatar = 2131296718;
        public static int kg_ui_account__logo_and_lorlabex = 2131296719;
        public static int kg_ui_account__one_key_binding = 2131296720;
        public static int kg_ui_account__other_platform = 2131296721;
        public static int kg_ui_account__other_platform_top_divider = 2131296722;
        public static int kg_ui_account__role_avatar = 2131296723;
        public static int kg_ui_account__role_count = 2131296724;
        public static int kg_ui_account__role_king = 2131296725;
        public static int kg_ui_account__role_level = 2131296726;
        public static int kg_ui_account__role_name = 2131296727;
        public static int kg_ui_account__start_new_game = 2131296728;
        public static int kg_ui_account__switch_account_hint = 2131296729;
        public static int kg_ui_account__tips = 2131296730;
        public static int kg_ui_account__tips_bg = 2131296731;
        public static int kg_ui_account__tips_dot_def = 2131296732;
        public static int kg_ui_account__tips_dot_second = 2131296733;
    }
    
    public static final class string {
        private string() {
        }
        
        public static int kg_ui_account__account = 2131755653;
        public static int kg_ui_account__account_bind_hint = 2131755654;
        public static int kg_ui_account__account_bind_or_unbind = 2131755655;
        public static int kg_ui_account__account_manager = 2131755656;
        public static int kg_ui_account__bind = 2131755657;
        public static int kg_ui_account__bind_current_role = 2131755658;
        public static int kg_ui_account__bind_failed = 2131755659;
        public static int kg_ui_account__bind_failed_hint = 2131755660;
        public static int kg_ui_account__bind_kg_account = 2131755661;
        public static int kg_ui_account__bind_succeed = 2131755662;
        public static int kg_ui_account__cancel = 2131755663;
        public static int kg_ui_account__cancel_keep_login_status_hint = 2131755664;
        public static int kg_ui_account__cancel_login_status = 2131755665;
        public static int kg_ui_account__cannot_switch = 2131755666;
        public static int kg_ui_account__closed = 2131755667;
        public static int kg_ui_account__confirm = 2131755668;
        public static int kg_ui_account__contact_customer_service = 2131755669;
        public static int kg_ui_account__contact_the_game_moderator = 2131755670;
        public static int kg_ui_account__current_account_already_login = 2131755671;
        public static int kg_ui_account__current_account_in_use_and_cannot_delete = 2131755672;
        public static int kg_ui_account__current_account_invalid_and_please_login_again = 2131755673;
        public static int kg_ui_account__current_account_invalid_and_switch_to_recently_login = 2131755674;
        public static int kg_ui_account__delete_succeed = 2131755675;
        public static int kg_ui_account__dot = 2131755676;
        public static int kg_ui_account__faq = 2131755677;
        public static int kg_ui_account__fb_account = 2131755678;
        public static int kg_ui_account__google_account = 2131755679;
        public static int kg_ui_account__having_been_bound = 2131755680;
        public static int kg_ui_account__keep_login = 2131755681;
        public static int kg_ui_account__keep_login_status = 2131755682;
        public static int kg_ui_account__keep_login_status_failed_hint = 2131755683;
        public static int kg_ui_account__king = 2131755684;
        public static int kg_ui_account__level = 2131755685;
        public static int kg_ui_account__login = 2131755686;
        public static int kg_ui_account__login_invalid_and_hide_account = 2131755687;
        public static int kg_ui_account__login_more_account = 2131755688;
        public static int kg_ui_account__name = 2131755689;
        public static int kg_ui_account__no_bound_roles = 2131755690;
        public static int kg_ui_account__not_bound = 2131755691;
        public static int kg_ui_account__not_open_keep_login_status = 2131755692;
        public static int kg_ui_account__not_switch_this_role = 2131755693;
        public static int kg_ui_account__one_key_bind_failed_hint = 2131755694;
        public static int kg_ui_account__one_key_binding = 2131755695;
        public static int kg_ui_account__open = 2131755696;
        public static int kg_ui_account__open_keep_login_hint = 2131755697;
        public static int kg_ui_account__open_keep_login_status = 2131755698;
        public static int kg_ui_account__open_succeed = 2131755699;
        public static int kg_ui_account__other_platform_account = 2131755700;
        public static int kg_ui_account__refresh = 2131755701;
        public static int kg_ui_account__register = 2131755702;
        public static int kg_ui_account__register_new_account = 2131755703;
        public static int kg_ui_account__role_list_refresh_hint = 2131755704;
        public static int kg_ui_account__role_list_tips = 2131755705;
        public static int kg_ui_account__role_number = 2131755706;
        public static int kg_ui_account__start_new_game = 2131755707;
        public static int kg_ui_account__start_new_game_hint_1 = 2131755708;
        public static int kg_ui_account__start_new_game_hint_2 = 2131755709;
        public static int kg_ui_account__start_new_game_hint_3 = 2131755710;
        public static int kg_ui_account__sure = 2131755711;
        public static int kg_ui_account__sure_delete_account_hint = 2131755712;
        public static int kg_ui_account__sure_one_key_bind_hint = 2131755713;
        public static int kg_ui_account__sure_switch_role_1 = 2131755714;
        public static int kg_ui_account__sure_switch_role_2 = 2131755715;
        public static int kg_ui_account__sure_unbind_hint = 2131755716;
        public static int kg_ui_account__switch_account = 2131755717;
        public static int kg_ui_account__switch_account_failed = 2131755718;
        public static int kg_ui_account__switch_account_hint = 2131755719;
        public static int kg_ui_account__switch_account_to = 2131755720;
        public static int kg_ui_account__switch_role_failed = 2131755721;
        public static int kg_ui_account__switch_role_to_same_social_platform = 2131755722;
        public static int kg_ui_account__this_account_no_role = 2131755723;
        public static int kg_ui_account__tips = 2131755724;
        public static int kg_ui_account__tips_status_0_0 = 2131755725;
        public static int kg_ui_account__tips_status_0_1 = 2131755726;
        public static int kg_ui_account__tips_status_1 = 2131755727;
        public static int kg_ui_account__tips_status_2 = 2131755728;
        public static int kg_ui_account__tips_status_3 = 2131755729;
        public static int kg_ui_account__tips_status_4 = 2131755730;
        public static int kg_ui_account__unbind = 2131755731;
        public static int kg_ui_account__unbind_failed = 2131755732;
        public static int kg_ui_account__unbind_social_platform_failed = 2131755733;
        public static int kg_ui_account__unbind_succeed = 2131755734;
        public static int kg_ui_account__vk_account = 2131755735;
        public static int kg_ui_account__wechat_account = 2131755736;
        public static int kg_ui_account__what_is_lorlabex = 2131755737;
    }
}
