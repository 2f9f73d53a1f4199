package standin;

/** Stand-in server, the other customer lists (appointments, recommended, hidden-number, tookeen, onlookers, brokers): registered from StandInServer. */
final class OtherListsArea {

    private OtherListsArea() {
    }

    static void register(StandInServer s) {
    }
}
