package app.cell;

/** A NR cell site, looked up by nr_arfcn and nr_pci. */
public final class NrCellRecord extends CellRecord {
    public NrCellRecord() {
        super("nr_arfcn", "nr_pci");
    }
}
