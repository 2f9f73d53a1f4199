package standin;

/** Stand-in server, the home tab (to-do figures, performance, projects, messages, badges, version checks): registered from StandInServer. */
final class HomeArea {

    private HomeArea() {
    }

    static void register(StandInServer s) {
    }
}
