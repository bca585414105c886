package com.tc.bug.dd;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int egame_blue_button_normal=0x7f020000;
        public static final int egame_blue_button_press=0x7f020001;
        public static final int egame_close_button_normal=0x7f020002;
        public static final int egame_close_button_press=0x7f020003;
        public static final int egame_fee_btn_close_selector=0x7f020004;
        public static final int egame_fee_btn_selector=0x7f020005;
        public static final int egame_icon_arrow=0x7f020006;
        public static final int egame_logo_icon=0x7f020007;
        public static final int icon=0x7f020008;
        public static final int pop_up_box_bg=0x7f020009;
    }
    public static final class id {
        public static final int close=0x7f05000d;
        public static final int footer=0x7f05000c;
        public static final int line=0x7f05000b;
        public static final int one_btn=0x7f05000e;
        public static final int one_btn1=0x7f050006;
        public static final int one_btn2=0x7f050007;
        public static final int one_layout=0x7f050001;
        public static final int one_text1=0x7f050002;
        public static final int one_text2=0x7f050003;
        public static final int one_text3=0x7f050004;
        public static final int one_text4=0x7f050005;
        public static final int three_btn=0x7f050015;
        public static final int three_layout=0x7f050013;
        public static final int three_text=0x7f050014;
        public static final int title=0x7f050000;
        public static final int two_btn=0x7f05000a;
        public static final int two_btn1=0x7f050011;
        public static final int two_btn2=0x7f050012;
        public static final int two_layout=0x7f050008;
        public static final int two_text=0x7f050009;
        public static final int two_text1=0x7f05000f;
        public static final int two_text2=0x7f050010;
    }
    public static final class layout {
        public static final int egame_fee_one_confirm_layout=0x7f030000;
        public static final int egame_fee_two_confirm_layout=0x7f030001;
        public static final int main=0x7f030002;
    }
    public static final class raw {
        public static final int bgm_boss=0x7f040000;
        public static final int bgm_rank1=0x7f040001;
        public static final int bgm_rank2=0x7f040002;
        public static final int bgm_rank3=0x7f040003;
        public static final int bgm_reward=0x7f040004;
        public static final int combo=0x7f040005;
        public static final int se_back=0x7f040006;
        public static final int se_bite=0x7f040007;
        public static final int se_bomb=0x7f040008;
        public static final int se_boss=0x7f040009;
        public static final int se_buy=0x7f04000a;
        public static final int se_cion=0x7f04000b;
        public static final int se_cion1=0x7f04000c;
        public static final int se_cionadd=0x7f04000d;
        public static final int se_crack=0x7f04000e;
        public static final int se_cut=0x7f04000f;
        public static final int se_drop=0x7f040010;
        public static final int se_electro=0x7f040011;
        public static final int se_fly1=0x7f040012;
        public static final int se_freeze=0x7f040013;
        public static final int se_frog=0x7f040014;
        public static final int se_help=0x7f040015;
        public static final int se_ice=0x7f040016;
        public static final int se_lose=0x7f040017;
        public static final int se_morebug=0x7f040018;
        public static final int se_napalm=0x7f040019;
        public static final int se_select=0x7f04001a;
        public static final int se_spray=0x7f04001b;
        public static final int se_squash1=0x7f04001c;
        public static final int se_squash2=0x7f04001d;
        public static final int se_squash3=0x7f04001e;
        public static final int se_squash4=0x7f04001f;
        public static final int se_squash5=0x7f040020;
        public static final int se_squash6=0x7f040021;
        public static final int se_squash7=0x7f040022;
        public static final int se_squash8=0x7f040023;
        public static final int se_star=0x7f040024;
        public static final int se_succeed=0x7f040025;
        public static final int se_sure=0x7f040026;
        public static final int se_win=0x7f040027;
    }
    public static final class string {
        public static final int app_name=0x7f060001;
        public static final int hello=0x7f060000;
    }
}
