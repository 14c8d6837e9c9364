// Cloud code of the local Mapstr back end: one Parse.Cloud.define per cloud function the app
// calls, written from the app's callers, grouped by area.
require('./users');
require('./relations');
require('./maps');
require('./geo');
require('./store');
require('./books');
require('./chat');
require('./feed');
require('./collaboration');
