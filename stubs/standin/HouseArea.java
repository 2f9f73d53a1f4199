package standin;

/** Stand-in server, the houses tab (sales control, rooms, room detail): registered from StandInServer. */
final class HouseArea {

    private HouseArea() {
    }

    static void register(StandInServer s) {
    }
}
