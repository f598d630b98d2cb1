/* mraid bridge */ window.mraid = window.mraid || {};
