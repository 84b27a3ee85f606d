package com.daldetor.letitguide.model.categories;

/**
 * How a list row or a detail row is drawn. cellType picks the layout; in lists, the text, icon
 * and background slots hold the names of the item properties to show (GenericAdapter reads
 * them through the item's get methods); in the detail, type names the row's content.
 */
public class Template {

    private String cellType;
    private String type;
    /**
     * Text slots hold property names, not the text itself; e.g. "name" makes GenericAdapter call
     * getName() on the item.
     */
    private String primaryText;
    private String secondaryText;
    private String tertiaryText;
    private String quaternaryText;
    private String background;
    /**
     * Has only a setter; no get method exposes it from this class.
     */
    private String shadowAlpha;
    private String icon;
    /**
     * useMap and header are plain flags; when a JSON field is absent, its flag keeps the default
     * false.
     */
    private boolean useMap;
    private boolean header;

    public String getCellType() {
        return cellType;
    }

    public void setCellType(String cellType) {
        this.cellType = cellType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    public String getTertiaryText() {
        return tertiaryText;
    }

    public void setTertiaryText(String tertiaryText) {
        this.tertiaryText = tertiaryText;
    }

    public String getQuaternaryText() {
        return quaternaryText;
    }

    public void setQuaternaryText(String quaternaryText) {
        this.quaternaryText = quaternaryText;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setShadowAlpha(String shadowAlpha) {
        this.shadowAlpha = shadowAlpha;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isUseMap() {
        return useMap;
    }

    public void setUseMap(boolean useMap) {
        this.useMap = useMap;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }
}
