/*
 * Carries a list of translation rows as one object, through its public field.
 */
package com.minovex.game.mobile.bean;

import com.minovex.game.mobile.data.entity.TranslationEntity;

import java.util.List;

public class TranslationDbInfo {

    public List<TranslationEntity> translationList;
}
