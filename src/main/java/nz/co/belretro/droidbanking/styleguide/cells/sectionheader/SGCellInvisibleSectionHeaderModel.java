/*
 * Defines a content-free cell model whose only setting is view type 9, assigned at construction.
 */
package nz.co.belretro.droidbanking.styleguide.cells.sectionheader;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;

public class SGCellInvisibleSectionHeaderModel extends SGCellModel {

    /**
     * Cell view type constructor
     */
    public SGCellInvisibleSectionHeaderModel() {
        this.viewType = 9;
    }
}
