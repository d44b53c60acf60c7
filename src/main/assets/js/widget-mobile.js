// Boots the help-desk widget in the SDK's page: hands it the SDK's config, then tells the SDK
// that the script is in, so that it registers its widget event listeners.
(function () {
    var config = JSON.parse(window.WidgetGlobalInterface.getConfig());
    window.fwSettings = config;
    window.WidgetGlobalInterface.onWidgetEvent("widget:scriptLoaded", JSON.stringify({ widgetId: config.widgetId }));
})();
