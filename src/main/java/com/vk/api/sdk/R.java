package com.vk.api.sdk;

/**
 * Class of application's resources mapped with application context to identify them
 */
public final class R {
    private R() {}

    public static final class layout {
        public static final int vk_webview_auth_dialog = 2131361851;
        private layout() {}
    }

    public static final class id {
        public static final int progress = 2131165350;
        public static final int webView = 2131165412;
        private id() {}
    }

    public static final class string {
        public static final int vk_captcha_hint = 2131492968;
        public static final int vk_confirm = 2131492969;
        public static final int vk_retry = 2131492970;
        private string() {}
    }

    public static final class style {
        public static final int VK_Transparent = 2131558686;
        private style() {}
    }
}
