package coil.base;

public final class R {
    public static final class id {
        public static final int coil_request_manager;

        static {
            coil_request_manager = 2131427580;
        }
    }
}
