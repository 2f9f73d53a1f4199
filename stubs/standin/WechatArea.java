package standin;

/** Stand-in server, WeChat login and binding (the WeChat token service included): registered from StandInServer. */
final class WechatArea {

    private WechatArea() {
    }

    static void register(StandInServer s) {
    }
}
