/* AdZone bridge */ window.fm = window.fm || {};
