// Stand-in of the platform (kd.bos): the grid of an entry, with cell styles and row colours.
package kd.bos.form.control;

import java.util.Arrays;
import java.util.List;

import kd.bos.entity.report.CellStyle;

public class EntryGrid extends Control {
    private List<CellStyle> cellStyles;
    private String rowBackcolor;

    public EntryGrid(String key) {
        super(key);
    }

    public void setCellStyle(List<CellStyle> cellStyles) {
        this.cellStyles = cellStyles;
    }

    public void setRowBackcolor(String color, int[] rows) {
        rowBackcolor = color + " " + Arrays.toString(rows);
    }

    @Override
    public String getState() {
        return "styles " + cellStyles + ", rows " + rowBackcolor;
    }
}
