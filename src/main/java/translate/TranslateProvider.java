/*
 * Lists the translation providers by name: the on-device one and two web ones.
 */
package translate;

/**
 * The translation provider the "translate_provider" setting selects: the on-device translator
 * (SCS) or a third-party web translator.
 */
public enum TranslateProvider {
    SCS, GOOGLE, BAIDU
}
