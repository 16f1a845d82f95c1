package unnamed;

/** Delete callback type of AddresseeAdapter; its field is never set or called. */
public interface OnDeleteListener {
}
