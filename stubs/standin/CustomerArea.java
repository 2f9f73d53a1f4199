package standin;

/** Stand-in server, one customer (detail and its tabs, profile, intention, e-house, calls, photos and cover): registered from StandInServer. */
final class CustomerArea {

    private CustomerArea() {
    }

    static void register(StandInServer s) {
    }
}
