package com.zenrilix.citacoesbiblicas;

/**
 * Gives each page index a title. The pager adapter implements it.
 */
public interface TitleProvider {

    /**
     * Returns the title for the specified page index.
     * @param index Page index.
     * @return Title for the specified page.
     */
    String getTitle(int index);
}
