package com.vallatia.lyricon.app;

public final class R {

    private R() {}

    public static final class array {
        public static int module_scope = 0x7f030000;

        private array() {}
    }

    public static final class color {
        public static int ic_launcher_background = 0x7f06003e;
        public static int store_icon_apple_bg = 0x7f06005b;
        public static int store_icon_cone_bg = 0x7f06005c;
        public static int store_icon_kugou_bg = 0x7f06005d;
        public static int store_icon_kuwo_bg = 0x7f06005e;
        public static int store_icon_lx_bg = 0x7f06005f;
        public static int store_icon_netease_bg = 0x7f060060;
        public static int store_icon_qishui_bg = 0x7f060061;
        public static int store_icon_qq_bg = 0x7f060062;
        public static int store_icon_salt_bg = 0x7f060063;
        public static int store_icon_spotify_bg = 0x7f060064;

        private color() {}
    }

    public static final class drawable {
        public static int ic_launcher_bg = 0x7f0800d2;
        public static int ic_launcher_foreground = 0x7f0800d3;
        public static int sponsor_alipay = 0x7f0800e1;
        public static int sponsor_wechat = 0x7f0800e2;
        public static int store_icon_apple = 0x7f0800e3;
        public static int store_icon_apple_fg = 0x7f0800e4;
        public static int store_icon_artwork = 0x7f0800e5;
        public static int store_icon_artwork_bg = 0x7f0800e6;
        public static int store_icon_artwork_fg = 0x7f0800e7;
        public static int store_icon_bodian = 0x7f0800e8;
        public static int store_icon_car = 0x7f0800e9;
        public static int store_icon_cloud = 0x7f0800ea;
        public static int store_icon_cone = 0x7f0800eb;
        public static int store_icon_cone_fg = 0x7f0800ec;
        public static int store_icon_feiniu = 0x7f0800ed;
        public static int store_icon_gramophone = 0x7f0800ee;
        public static int store_icon_kugou = 0x7f0800ef;
        public static int store_icon_kugou_fg = 0x7f0800f0;
        public static int store_icon_kuwo = 0x7f0800f1;
        public static int store_icon_kuwo_fg = 0x7f0800f2;
        public static int store_icon_lx = 0x7f0800f3;
        public static int store_icon_lx_fg = 0x7f0800f4;
        public static int store_icon_meizu = 0x7f0800f5;
        public static int store_icon_musicfree = 0x7f0800f6;
        public static int store_icon_netease = 0x7f0800f7;
        public static int store_icon_netease_fg = 0x7f0800f8;
        public static int store_icon_poweramp = 0x7f0800f9;
        public static int store_icon_poweramp_bmp = 0x7f0800fa;
        public static int store_icon_qishui = 0x7f0800fb;
        public static int store_icon_qishui_fg = 0x7f0800fc;
        public static int store_icon_qq = 0x7f0800fd;
        public static int store_icon_qq_fg = 0x7f0800fe;
        public static int store_icon_readify = 0x7f0800ff;
        public static int store_icon_retro = 0x7f080100;
        public static int store_icon_salt = 0x7f080101;
        public static int store_icon_salt_fg = 0x7f080102;
        public static int store_icon_splayer = 0x7f080103;
        public static int store_icon_spotify = 0x7f080104;
        public static int store_icon_spotify_fg = 0x7f080105;
        public static int store_icon_symfonium = 0x7f080106;
        public static int store_icon_universal = 0x7f080107;
        public static int store_icon_xiaomi = 0x7f080108;
        public static int translate_24px = 0x7f08010c;

        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0d0000;
        public static int ic_launcher_fg = 0x7f0d0001;
        public static int ic_launcher_full = 0x7f0d0002;

        private mipmap() {}
    }

    public static final class string {
        public static int app_description = 0x7f0e001f;
        public static int app_name = 0x7f0e0020;
        public static int xposed_module_description = 0x7f0e0090;

        private string() {}
    }

    public static final class style {
        public static int Theme_DayNight = 0x7f0f0110;

        private style() {}
    }
}
