// Conversations between profiles: MAPConversation {participants [MAPUserProfile], participantsKey
// (their sorted ids), lastMessagePreview, lastMessageDate, read {profileId: bool}} and MAPMessage
// {conversation, author -> MAPUserProfile, type, content}. The app reads both through queries
// (core/chat/ConversationManager); only these functions write them.
const { MASTER, fail, currentProfile, findProfile } = require('./util');
const { push, displayName } = require('./notifications');

const TYPES = ['text', 'image', 'places', 'profile', 'mapinfo', 'newsfeed'];
const PREVIEWS = { image: 'Photo', places: 'Place', profile: 'Profile', mapinfo: 'Map', newsfeed: 'Post' };

// Readable by the participants' users.
function participantsAcl(profiles) {
  const acl = new Parse.ACL();
  for (const profile of profiles) if (profile.get('userId')) acl.setReadAccess(profile.get('userId'), true);
  return acl;
}

// {participants: the other profiles' ids, type, content}: finds or starts the conversation of the
// current profile with them, saves the message and answers the conversation.
Parse.Cloud.define('sendMessage', async request => {
  const me = await currentProfile(request);
  const { participants, type, content } = request.params;
  if (!Array.isArray(participants) || !participants.length) fail(Parse.Error.INVALID_QUERY, 'participants is required');
  if (!TYPES.includes(type)) fail(Parse.Error.INVALID_QUERY, `Unknown message type ${type}`);
  if (!content || typeof content !== 'object' || content[type] == null) fail(Parse.Error.INVALID_QUERY, `content.${type} is required`);
  if (type === 'text' && !String(content.text).trim()) fail(Parse.Error.INVALID_QUERY, 'The text is empty');

  const profiles = [me];
  for (const id of participants) {
    const profile = await findProfile(id);
    if (!profiles.some(p => p.id === profile.id)) profiles.push(profile);
  }
  if (profiles.length < 2) fail(Parse.Error.INVALID_QUERY, 'A conversation needs another participant');
  const key = profiles.map(p => p.id).sort().join(',');

  let conversation = await new Parse.Query('MAPConversation').equalTo('participantsKey', key).first(MASTER);
  if (!conversation) {
    conversation = new Parse.Object('MAPConversation', { participants: profiles, participantsKey: key });
    conversation.setACL(participantsAcl(profiles));
  }
  const message = new Parse.Object('MAPMessage', { author: me, type, content });
  const now = new Date();
  const read = {};
  for (const profile of profiles) read[profile.id] = profile.id === me.id;
  conversation.set({
    lastMessagePreview: type === 'text' ? String(content.text) : PREVIEWS[type],
    lastMessageDate: now,
    read,
  });
  await conversation.save(null, MASTER);
  message.set({ conversation, read });
  message.setACL(participantsAcl(profiles));
  await message.save(null, MASTER);
  for (const profile of profiles) {
    if (profile.id !== me.id) {
      await push(profile, displayName(me), conversation.get('lastMessagePreview'), { category: 'inbox_new_message', user_profile_id: me.id });
    }
  }
  return conversation;
});

// {conversationId}: the current profile has read the conversation.
Parse.Cloud.define('markConversationAsRead', async request => {
  const me = await currentProfile(request);
  const conversation = await new Parse.Query('MAPConversation').get(request.params.conversationId, MASTER);
  if (!(conversation.get('participants') || []).some(p => p.id === me.id)) {
    fail(Parse.Error.OBJECT_NOT_FOUND, 'No such conversation');
  }
  conversation.set('read', { ...(conversation.get('read') || {}), [me.id]: true });
  await conversation.save(null, MASTER);
  return true;
});
