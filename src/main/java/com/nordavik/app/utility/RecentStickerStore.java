package com.nordavik.app.utility;

import java.util.ArrayList;
import java.util.List;

import app.wire.FilterItem;
import app.wire.StickerCategory;
import assets.ResourceUtils;

/**
 * The local part of the capture selection, there before any remote list: the "my_sticker"
 * category that downloaded stickers are put in front of, and the built-in filters ("Original",
 * the no-filter id the filter panel starts from).
 */
public class RecentStickerStore {
    private static RecentStickerStore instance;

    public static RecentStickerStore getInstance() {
        if (instance == null) {
            instance = new RecentStickerStore();
        }
        return instance;
    }

    /**
     * A new, empty "my_sticker" category; StickerManager prepends each downloaded sticker to it.
     */
    public StickerCategory getNewCategory() {
        StickerCategory category = new StickerCategory();
        category.id = "my_sticker";
        category.key = "my_sticker";
        category.name = "Mine";
        category.imageUrl = ResourceUtils.assetPath("ic_sticker_mine.png");
        category.type = 0;
        category.materials = new FilterItem[0];
        return category;
    }

    /**
     * The filters that need no download, first in the list: only "Original".
     */
    public List<FilterItem> getRecentMaterials() {
        List<FilterItem> materials = new ArrayList<>();
        FilterItem original = new FilterItem();
        original.id = "Original";
        original.name = "Original";
        original.title = "Original";
        original.key = "original";
        original.type = 1;
        materials.add(original);
        return materials;
    }
}
