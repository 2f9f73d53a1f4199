package standin;

/** Stand-in server, the web screens (page package, URLs, audio): registered from StandInServer. */
final class WebArea {

    private WebArea() {
    }

    static void register(StandInServer s) {
    }
}
