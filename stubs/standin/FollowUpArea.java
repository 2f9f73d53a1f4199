package standin;

/** Stand-in server, follow-ups, appointments, impressions and the portrait questionnaires: registered from StandInServer. */
final class FollowUpArea {

    private FollowUpArea() {
    }

    static void register(StandInServer s) {
    }
}
