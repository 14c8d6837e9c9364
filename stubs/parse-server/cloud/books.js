// Phone books and friend suggestions. The contacts a user uploads are kept in MAPContactsBook
// (owner -> _User, firstName, lastName, phones: [last 9 digits], emails: [lower case]), one row per
// contact, readable by the master key only. Numbers are compared on their last 9 digits, so
// "06 12 34 56 78" and "+33612345678" are the same number.
const { MASTER, requireUser, currentProfile } = require('./util');
const { relationQuery } = require('./relations');

const MAX_CONTACTS = 5000;

function phoneKey(number) {
  const digits = String(number || '').replace(/[^0-9]/g, '');
  return digits.length >= 6 ? digits.slice(-9) : null;
}

function emailKey(email) {
  const text = String(email || '').trim().toLowerCase();
  return /^[^\s@]+@[^\s@]+\.[^\s@]+$/.test(text) ? text : null;
}

function contactKeys(contact) {
  const list = value => (Array.isArray(value) ? value : []);
  return {
    phones: [...new Set(list(contact.phoneNumbers).map(phoneKey).filter(Boolean))],
    emails: [...new Set(list(contact.emails).map(emailKey).filter(Boolean))],
  };
}

// The profiles of the users (not the current one) whose phone or e-mail is among the keys.
async function profilesMatching(user, phones, emails) {
  if (!phones.length && !emails.length) return [];
  const users = await new Parse.Query('_User')
    .notEqualTo('objectId', user.id).exists('phoneNumber').limit(10000).find(MASTER);
  const phoneSet = new Set(phones);
  const byPhone = users.filter(u => phoneSet.has(phoneKey(u.get('phoneNumber'))));
  const byEmail = emails.length
    ? await new Parse.Query('_User').notEqualTo('objectId', user.id).containedIn('email', emails).limit(1000).find(MASTER)
    : [];
  const ids = [...new Set([...byPhone, ...byEmail].map(u => u.id))];
  if (!ids.length) return [];
  return new Parse.Query('MAPUserProfile').containedIn('userId', ids).limit(1000).find(MASTER);
}

// {contacts: [{firstName, lastName, phoneNumbers, emails}]}: replaces the user's uploaded book.
Parse.Cloud.define('uploadContactsBook', async request => {
  const user = requireUser(request);
  const contacts = Array.isArray(request.params.contacts) ? request.params.contacts.slice(0, MAX_CONTACTS) : [];
  const old = await new Parse.Query('MAPContactsBook').equalTo('owner', user).findAll(MASTER);
  await Parse.Object.destroyAll(old, MASTER);
  const rows = [];
  for (const contact of contacts) {
    const keys = contactKeys(contact || {});
    if (!keys.phones.length && !keys.emails.length) continue;
    const row = new Parse.Object('MAPContactsBook', {
      owner: user,
      firstName: String(contact.firstName || ''),
      lastName: String(contact.lastName || ''),
      ...keys,
    });
    row.setACL(new Parse.ACL());
    rows.push(row);
  }
  await Parse.Object.saveAll(rows, MASTER);
  return rows.length;
});

// The users found in the current user's uploaded book.
Parse.Cloud.define('retrieveUserProfilesFromContactsBook', async request => {
  const user = requireUser(request);
  const rows = await new Parse.Query('MAPContactsBook').equalTo('owner', user).findAll(MASTER);
  return profilesMatching(user, rows.flatMap(r => r.get('phones') || []), rows.flatMap(r => r.get('emails') || []));
});

// The users whose uploaded book holds the current user's phone number.
Parse.Cloud.define('retrieveUserProfilesFromPhoneNumber', async request => {
  const user = await new Parse.Query('_User').get(requireUser(request).id, MASTER);
  const key = phoneKey(user.get('phoneNumber'));
  if (!key) return [];
  const rows = await new Parse.Query('MAPContactsBook').containsAll('phones', [key]).notEqualTo('owner', user).findAll(MASTER);
  const ids = [...new Set(rows.map(r => r.get('owner').id))];
  if (!ids.length) return [];
  return new Parse.Query('MAPUserProfile').containedIn('userId', ids).limit(1000).find(MASTER);
});

// {contacts: [{firstName, lastName, phoneNumbers}]}: the contacts who are not on the app yet, each
// with the number of users whose book holds them (friendCount), most known first.
Parse.Cloud.define('retrieveContactsBookSuggestions', async request => {
  const user = requireUser(request);
  const contacts = Array.isArray(request.params.contacts) ? request.params.contacts.slice(0, MAX_CONTACTS) : [];
  const users = await new Parse.Query('_User').exists('phoneNumber').limit(10000).find(MASTER);
  const members = new Set(users.map(u => phoneKey(u.get('phoneNumber'))).filter(Boolean));
  const suggestions = [];
  for (const contact of contacts) {
    const phone = (Array.isArray(contact.phoneNumbers) ? contact.phoneNumbers : []).find(phoneKey);
    if (!phone || members.has(phoneKey(phone))) continue;
    const friendCount = await new Parse.Query('MAPContactsBook')
      .containsAll('phones', [phoneKey(phone)]).notEqualTo('owner', user).count(MASTER);
    suggestions.push({ firstName: contact.firstName || '', lastName: contact.lastName || '', friendCount, phoneNumber: phone });
  }
  return suggestions.sort((a, b) => b.friendCount - a.friendCount).slice(0, 100);
});

// Profiles to follow: the users the user's book knows or whose book knows the user, then the
// followees of the user's followees, then public pro and official accounts; never the user, nor
// whom the user already follows or asked to follow. At most 30; {facebook: true} keeps the users
// who log in with Facebook.
Parse.Cloud.define('retrieveSuggestions', async request => {
  const user = await new Parse.Query('_User').get(requireUser(request).id, MASTER);
  const me = await currentProfile(request);
  const mine = await relationQuery(me, null).containedIn('type', ['follow', 'request', 'invite']).findAll(MASTER);
  const excluded = new Set([me.id, ...mine.map(r => r.get('followee') && r.get('followee').id)]);
  const found = [];
  const add = profiles => {
    for (const profile of profiles) {
      if (profile && profile.get('userId') && !excluded.has(profile.id)) {
        excluded.add(profile.id);
        found.push(profile);
      }
    }
  };
  const rows = await new Parse.Query('MAPContactsBook').equalTo('owner', user).findAll(MASTER);
  add(await profilesMatching(user, rows.flatMap(r => r.get('phones') || []), rows.flatMap(r => r.get('emails') || [])));
  const key = phoneKey(user.get('phoneNumber'));
  if (key) {
    const owners = await new Parse.Query('MAPContactsBook').containsAll('phones', [key]).notEqualTo('owner', user).findAll(MASTER);
    const ids = owners.map(r => r.get('owner').id);
    if (ids.length) add(await new Parse.Query('MAPUserProfile').containedIn('userId', ids).find(MASTER));
  }
  const followees = mine.filter(r => r.get('type') === 'follow').map(r => r.get('followee')).filter(Boolean);
  if (followees.length) {
    const second = await new Parse.Query('MAPRelationship')
      .containedIn('follower', followees).equalTo('type', 'follow').include('followee').limit(500).find(MASTER);
    add(second.map(r => r.get('followee')));
  }
  add(await new Parse.Query('MAPUserProfile').containedIn('accountType', ['pro', 'official'])
    .descending('followersCount').limit(30).find(MASTER));
  if (request.params.facebook === true) {
    const users = await new Parse.Query('_User').containedIn('objectId', found.map(p => p.get('userId'))).find(MASTER);
    const ids = new Set(users.filter(u => (u.get('authData') || {}).facebook).map(u => u.id));
    return found.filter(p => ids.has(p.get('userId'))).slice(0, 30);
  }
  return found.slice(0, 30);
});
