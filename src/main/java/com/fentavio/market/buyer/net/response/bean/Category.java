package com.fentavio.market.buyer.net.response.bean;

/**
 * A product category (element of "category"). star is the follow state the star screens show; they
 * set it themselves.
 */
public class Category {
    private String id;
    private String name;
    private String image;
    private boolean star;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isStar() {
        return star;
    }

    public void setStar(boolean star) {
        this.star = star;
    }
}
